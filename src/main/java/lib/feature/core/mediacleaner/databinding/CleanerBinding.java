/*
 * Holds typed references to the cleaner screen's views so callers skip repeated lookups. Both
 * inflate overloads inflate R.layout.cleaner and hand the root to bind, which searches for each
 * child by id in a fixed order and builds the binding only once all nine are found. The root must
 * be a LinearLayout, since bind casts it before calling the private constructor.
 */
package lib.feature.core.mediacleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.security.scanner.animations.ArcProgress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.security.scanner.R;

/**
 * View binding for R.layout.cleaner, in the form the view-binding generator gives it.
 */
public final class CleanerBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; rootLayout below is looked up separately and is the
   * root itself only if the root carries R.id.root_layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View btnPro;

  @NonNull
  public final View headerLayout;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ArcProgress scanProgress;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, so a binding is built only by bind after every view has been found.
   */
  private CleanerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull View btnPro, @NonNull View headerLayout, @NonNull ImageView ivAppIcon, @NonNull LinearLayout loadingLayout, @NonNull ArcProgress scanProgress, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.btnPro = btnPro;
    this.headerLayout = headerLayout;
    this.ivAppIcon = ivAppIcon;
    this.loadingLayout = loadingLayout;
    this.scanProgress = scanProgress;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the layout root's own layout params and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, while the
    // parent still supplies layout params; attaching happens in the next step.
    View root = inflater.inflate(R.layout.cleaner, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and throws NullPointerException naming the first one missing.
   */
  @NonNull
  public static CleanerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, and only a full set
    // reaches the return. For example, a layout lacking iv_app_icon passes the first five lookups
    // and exits with id still equal to R.id.iv_app_icon.
    missingId: {
      id = R.id.root_layout;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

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

      id = R.id.header_layout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.scan_progress;
      ArcProgress scanProgress = rootView.findViewById(id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new CleanerBinding((LinearLayout) rootView, rootLayout, toolbar, toolbarTitle, btnPro, headerLayout, ivAppIcon, loadingLayout, scanProgress, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
