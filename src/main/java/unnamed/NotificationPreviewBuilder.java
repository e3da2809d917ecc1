/*
 * Builds the RemoteViews content of a notification that previews apps. The constructor turns the
 * first seven items into icon cells, adds an overflow cell when there are more, and sums their
 * counts. populate copies those cells into a given RemoteViews, sets the total and wires clicks to
 * NotificationManagerActivity. populate sets context to null at its end, so it can run only once
 * per instance.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.rc.features.notificationmanager.ui.NotificationManagerActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.core.graphics.drawable.DrawableKt;

import app.applock.DrawableIds;
import app.feature.tools.notifications.LayoutIds;
import app.feature.tools.notifications.ViewIds;
import app.scan.entity.AppItem;

public final class NotificationPreviewBuilder {
   private Context context;
   /**
    * Sum of getCount over the shown items only; counts from items past the seventh are not
    * included.
    */
   private int totalCount;
   private List<AppItem> items;
   /**
    * Cells in display order: seven icon or placeholder cells, then at most one overflow cell.
    */
   private final ArrayList<RemoteViews> remoteViews;

   public NotificationPreviewBuilder(Context context, List<AppItem> list) {
      this.context = context;
      this.items = list;
      this.remoteViews = new ArrayList<>();
      this.buildItems();
   }

   private final void addPlaceholder(int iconRes) {
      RemoteViews itemView = new RemoteViews(this.context.getPackageName(), LayoutIds.notificationIconItem);
      itemView.setImageViewResource(ViewIds.appIcon, iconRes);
      // The empty slot keeps its space, so the row always has seven cells.
      itemView.setViewVisibility(ViewIds.appIcon, View.INVISIBLE);
      this.remoteViews.add(itemView);
   }

   private final void addBitmapItem(Bitmap bitmap) {
      RemoteViews itemView = new RemoteViews(this.context.getPackageName(), LayoutIds.notificationIconItem);
      itemView.setImageViewBitmap(ViewIds.appIcon, bitmap);
      this.remoteViews.add(itemView);
   }

   private final void addOverflowItem() {
      RemoteViews itemView = new RemoteViews(this.context.getPackageName(), LayoutIds.notificationOverflowItem);
      // Counts the apps that are not shown, e.g. 10 items give "+3"; it is only called when there
      // are more than seven.
      String overflowText = "+" + String.valueOf(this.items.size() - 7);
      itemView.setTextViewText(ViewIds.overflowCount, overflowText);
      this.remoteViews.add(itemView);
   }

   private final PendingIntent createContentIntent() {
      Intent intent = new Intent(this.context, NotificationManagerActivity.class);
      // Both click targets in populate get an activity PendingIntent with request code 1212.
      return PendingIntent.getActivity(this.context, 1212, intent, 0);
   }

   // Shows up to seven app icons; remaining slots get an invisible placeholder.
   private final void buildItems() {
      for(int i = 0; i < 7; ++i) {
         if (this.items.size() > i) {
            this.totalCount += this.items.get(i).getCount();
            Drawable icon = this.getAppIcon(this.context, this.items.get(i).getPackageName());
            // RemoteViews carry the image as a Bitmap, so each icon is rasterized at its intrinsic
            // width and height.
            Bitmap bitmap = DrawableKt.toBitmap(icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), null);
            this.addBitmapItem(bitmap);
         } else {
            this.addPlaceholder(DrawableIds.placeholderIcon);
         }
      }

      // E.g. 7 items fill every slot with no overflow cell, while 8 items add "+1".
      if (this.items.size() > 7) {
         this.addOverflowItem();
      }

   }

   public final void populate(RemoteViews remoteViews) {
      // Clears the container first so that updating the same RemoteViews again does not append a
      // second set of cells.
      remoteViews.removeAllViews(ViewIds.iconsContainer);
      remoteViews.setOnClickPendingIntent(ViewIds.notificationRoot, this.createContentIntent());
      remoteViews.setOnClickPendingIntent(ViewIds.notificationButton, this.createContentIntent());
      remoteViews.setTextViewText(ViewIds.totalCount, String.valueOf(this.totalCount));

      for (RemoteViews itemView : this.remoteViews) {
         remoteViews.addView(ViewIds.iconsContainer, itemView);
      }

      // Drops the Context reference once the views are wired; createContentIntent needs it, so it
      // cannot run on this instance afterwards.
      this.context = null;
   }

   public final Drawable getDrawableCompat(Resources resources, int drawableId) {
      Drawable drawable;
      // From Android M on, the overload with a theme is used with a null theme; earlier versions
      // use the one-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         drawable = resources.getDrawable(drawableId, null);
      } else {
         drawable = resources.getDrawable(drawableId);
      }

      return drawable;
   }

   public final Drawable getAppIcon(Context context, String packageName) {
      try {
         return context.getPackageManager().getApplicationIcon(packageName);
      } catch (PackageManager.NameNotFoundException ex) {
         ex.printStackTrace();
         return this.getDrawableCompat(context.getResources(), DrawableIds.placeholderIcon);
      }
   }
}
