/*
 * Extends the base binding so the toolbar is bound first, then links the tappable background and
 * the Lottie success animation that SafeActivity uses.
 */
package com.security.scanner.problems.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;

public class SafeActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  public SafeActivity_ViewBinding(SafeActivity target, View source) {
    super(target, source);

    target.animBackground = Utils.findRequiredView(source, R.id.anim_background, "field 'animBackground'");
    target.animSuccess = Utils.findRequiredViewAsType(source, R.id.anim_success, "field 'animSuccess'", LottieAnimationView.class);
  }
}
