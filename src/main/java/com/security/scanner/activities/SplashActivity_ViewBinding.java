/*
 * Fills SplashActivity's bound view fields from the given root view, matching each field to its
 * layout id. Every lookup is required, so a missing or wrongly typed view fails right in the
 * constructor, with the quoted field name in the message.
 */
package com.security.scanner.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity_ViewBinding(SplashActivity activity, View view) {
        activity.root = Utils.findRequiredView(view, R.id.splash_root, "field 'root'");
        activity.groupSplash = Utils.findRequiredViewAsType(view, R.id.groupSplash, "field 'groupSplash'", ConstraintLayout.class);
        activity.animationView = Utils.findRequiredViewAsType(view, R.id.splash_animation, "field 'animationView'", LottieAnimationView.class);
        activity.ivTitle = Utils.findRequiredViewAsType(view, R.id.app_title, "field 'ivTitle'", AppCompatImageView.class);
        activity.ivVirus = Utils.findRequiredViewAsType(view, R.id.virus, "field 'ivVirus'", AppCompatImageView.class);

        activity.groupConsent = Utils.findRequiredViewAsType(view, R.id.groupConsent, "field 'groupConsent'", ConstraintLayout.class);
        activity.consentText = Utils.findRequiredViewAsType(view, R.id.consentText, "field 'consentText'", TextView.class);
        activity.btnAgree = Utils.findRequiredViewAsType(view, R.id.btnAgree, "field 'btnAgree'", Button.class);
    }

  /**
   * Empty: the view references stay set on the activity and no listeners are removed.
   */
  @Override
  public void unbind() {
  }
}
