/*
 * Wraps the scan screen layout so its views are read through typed fields instead of repeated
 * lookups. inflate() builds the layout detached, adds it to the parent only when asked, and passes
 * the root to bind(). bind() also serves a root inflated elsewhere. It fills all seventeen fields
 * or none: the binding is constructed only after every lookup succeeds, so a created binding never
 * holds a null view.
 */
package app.cyrirex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.security.scanner.animations.ArcProgress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.security.scanner.R;

/**
 * View binding for R.layout.scan_layout, in the form the view-binding generator gives it.
 */
public final class ScanLayoutBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout; bind() casts to it after all lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * btnPro, btnBack and the three section views are plain Views, so the layout may use any view
   * class for them.
   */
  @NonNull
  public final View btnPro;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View progressLayout;

  @NonNull
  public final View mainLayout;

  @NonNull
  public final View emptyStateLayout;

  @NonNull
  public final TextView tvScanStatus;

  @NonNull
  public final TextView tvFileScannedCount;

  @NonNull
  public final TextView tvTotalSizeNumber;

  /**
   * Typed as ArcProgress, so the view under scan_progress must be that class or a subclass;
   * another class fails the assignment in bind() with ClassCastException.
   */
  @NonNull
  public final ArcProgress scanProgress;

  @NonNull
  public final View iconBackground;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView appIconSecondary;

  /**
   * The two ad containers have different types, a LinearLayout and a FrameLayout; swapping their
   * classes in the layout breaks bind().
   */
  @NonNull
  public final LinearLayout adContainerPortrait;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes the views already resolved by bind() and only stores them.
   */
  private ScanLayoutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull View btnPro, @NonNull View btnBack, @NonNull View progressLayout, @NonNull View mainLayout, @NonNull View emptyStateLayout, @NonNull TextView tvScanStatus, @NonNull TextView tvFileScannedCount, @NonNull TextView tvTotalSizeNumber, @NonNull ArcProgress scanProgress, @NonNull View iconBackground, @NonNull ImageView appIcon, @NonNull ImageView appIconSecondary, @NonNull LinearLayout adContainerPortrait, @NonNull FrameLayout adContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.btnPro = btnPro;
    this.btnBack = btnBack;
    this.progressLayout = progressLayout;
    this.mainLayout = mainLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.tvScanStatus = tvScanStatus;
    this.tvFileScannedCount = tvFileScannedCount;
    this.tvTotalSizeNumber = tvTotalSizeNumber;
    this.scanProgress = scanProgress;
    this.iconBackground = iconBackground;
    this.appIcon = appIcon;
    this.appIconSecondary = appIconSecondary;
    this.adContainerPortrait = adContainerPortrait;
    this.adContainer = adContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so root is the layout's own LinearLayout rather than the
    // parent, which bind() needs for its cast.
    View root = inflater.inflate(R.layout.scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and throws NullPointerException naming the first one missing.
   */
  @NonNull
  public static ScanLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that failed; the order
    // below is the order in which views are checked.
    missingId: {
      // Reordering these blocks changes which id is reported when several views are missing at
      // once.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      View btnPro = rootView.findViewById(id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.btn_back;
      View btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      View mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.empty_state_layout;
      View emptyStateLayout = rootView.findViewById(id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      // The status texts come next; a missing tv_scan_status is reported before the count and size
      // texts are looked up.
      id = R.id.tv_scan_status;
      TextView tvScanStatus = rootView.findViewById(id);
      if (tvScanStatus == null) {
        break missingId;
      }

      id = R.id.tv_file_scanned_count;
      TextView tvFileScannedCount = rootView.findViewById(id);
      if (tvFileScannedCount == null) {
        break missingId;
      }

      id = R.id.tv_total_size_number;
      TextView tvTotalSizeNumber = rootView.findViewById(id);
      if (tvTotalSizeNumber == null) {
        break missingId;
      }

      id = R.id.scan_progress;
      ArcProgress scanProgress = rootView.findViewById(id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.icon_background;
      View iconBackground = rootView.findViewById(id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_icon_secondary;
      ImageView appIconSecondary = rootView.findViewById(id);
      if (appIconSecondary == null) {
        break missingId;
      }

      id = R.id.ad_container_portrait;
      LinearLayout adContainerPortrait = rootView.findViewById(id);
      if (adContainerPortrait == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // Last lookup; only after it succeeds does control reach the constructor call.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all views
      // were found.
      return new ScanLayoutBinding((LinearLayout) rootView, toolbar, toolbarTitle, btnPro, btnBack, progressLayout, mainLayout, emptyStateLayout, tvScanStatus, tvFileScannedCount, tvTotalSizeNumber, scanProgress, iconBackground, appIcon, appIconSecondary, adContainerPortrait, adContainer, recyclerView);
    }
    // Reached only through a break; getResourceName gives the full resource name of the failing id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without the toolbar, for example, fails with a message ending in id/toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
