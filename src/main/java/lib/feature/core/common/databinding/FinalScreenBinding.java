/*
 * Typed access to the ten views of the completion screen layout: a Lottie close button, a pro
 * button, header and content containers, the recommended-feature RecyclerView, the toolbar with
 * its title, and the completion and description texts. Instances come from inflate, which builds
 * the layout, or from bind, which wraps a root already inflated elsewhere. Both paths end in bind,
 * which looks up each id in turn and throws on the first absent one, so every field of a built
 * binding is set. Its resources come from this library's R, not the app's.
 */
package lib.feature.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import lib.feature.core.common.R;

/**
 * View binding for R.layout.final_screen, in the form the view-binding generator gives it.
 */
public final class FinalScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView btnClose;

  @NonNull
  public final ImageView btnPro;

  /**
   * Typed as plain View, so the layout may use any view class for the content and header
   * containers.
   */
  @NonNull
  public final View contentLayout;

  @NonNull
  public final View headerLayout;

  @NonNull
  public final RecyclerView recommendFeatureList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private; the only caller is bind, after its checks.
   */
  private FinalScreenBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView btnClose,
      @NonNull ImageView btnPro, @NonNull View contentLayout, @NonNull View headerLayout,
      @NonNull RecyclerView recommendFeatureList, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvComplete,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPro = btnPro;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.recommendFeatureList = recommendFeatureList;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvComplete = tvComplete;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinalScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinalScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params; the view is added afterwards
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.final_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and throws NullPointerException naming the first one missing.
   */
  @NonNull
  public static FinalScreenBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a view is missing the message names that view and
    // not an earlier one.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name; with two views missing, only the first in
      // this order is reported, for example btn_pro before toolbar.
      id = R.id.btn_close;
      LottieAnimationView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      ImageView btnPro = rootView.findViewById(id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.content_layout;
      View contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recommend_feature_list;
      RecyclerView recommendFeatureList = rootView.findViewById(id);
      if (recommendFeatureList == null) {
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

      id = R.id.tv_complete;
      TextView tvComplete = rootView.findViewById(id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FinalScreenBinding((LinearLayout) rootView, btnClose, btnPro, contentLayout,
          headerLayout, recommendFeatureList, toolbar, toolbarTitle, tvComplete, tvDescription);
    }
    // Reached only by a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
