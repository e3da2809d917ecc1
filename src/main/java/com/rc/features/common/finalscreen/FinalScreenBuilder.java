/*
 * Holds the values for one final-screen launch: seven from the constructor, always sent, and two
 * optional ones added only when set. show builds a single Intent from the current values and
 * starts it from the stored context. Each call makes a separate launch.
 */
package com.rc.features.common.finalscreen;

import android.content.Context;
import android.content.Intent;

/**
 * Collects the texts, placements and colour for FinalScreenActivity and starts it. The values go
 * into the extras FinalScreenActivity reads. Callers often pass the application context, so the
 * screen is started as a new task.
 */
public final class FinalScreenBuilder {

   private final Context context;
   private final String callerMainActivity;
   private final String excludedFeatureId;
   private final String titleBar;
   private final String completeText;
   private final String featurePlacement;
   private final String placement;
   /**
    * Null until setDescription is called, and left out of the intent while null.
    */
   private String description;
   /** A colour resource id; 0 leaves the screen's default background. */
   private int themeColor;

   /**
    * Every constructor value is put as an extra, even when null; only description and themeColor
    * are optional.
    */
   public FinalScreenBuilder(Context context, String callerMainActivity, String excludedFeatureId, String titleBar, String completeText, String featurePlacement, String placement) {
      this.context = context;
      this.callerMainActivity = callerMainActivity;
      this.excludedFeatureId = excludedFeatureId;
      this.titleBar = titleBar;
      this.completeText = completeText;
      this.featurePlacement = featurePlacement;
      this.placement = placement;
   }

   public void setThemeColor(int colorRes) {
      this.themeColor = colorRes;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * FinalScreenActivity has no status line (its complete text already says what was done), so
    * nothing is passed on.
    */
   public void setStatusText(String statusText) {
   }

   /**
    * FinalScreenActivity always shows the complete text, so there is nothing to switch.
    */
   public void setShowResult(boolean showResult) {
   }

   public void show() {
      Intent intent = new Intent(context, FinalScreenActivity.class);
      // These keys must match the ones FinalScreenActivity reads; a renamed key leaves that value
      // unset on the screen.
      intent.putExtra("caller_main_activity", callerMainActivity);
      intent.putExtra("excluded_feature_id", excludedFeatureId);
      intent.putExtra("title_bar", titleBar);
      intent.putExtra("complete_text", completeText);
      intent.putExtra("feature_placement", featurePlacement);
      intent.putExtra("placement", placement);
      if (description != null) {
         intent.putExtra("description_text", description);
      }
      // setThemeColor(0) has the same effect as never calling it.
      if (themeColor != 0) {
         intent.putExtra("main_background_color", themeColor);
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }
}
