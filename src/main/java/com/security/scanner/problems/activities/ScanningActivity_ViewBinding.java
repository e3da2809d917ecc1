/*
 * Connects ScanningActivity's six views; each must exist in the layout with the stated type, or
 * binding throws. unbind clears the target reference first and then every field, so a second
 * unbind throws IllegalStateException. It does not extend BaseToolbarActivity_ViewBinding, since
 * ScanningActivity is not a BaseToolbarActivity.
 */
package com.security.scanner.problems.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;

public class ScanningActivity_ViewBinding implements Unbinder {
  private ScanningActivity target;

  public ScanningActivity_ViewBinding(ScanningActivity target, View source) {
    this.target = target;

    target.tvTitleThreat = Utils.findRequiredViewAsType(source, R.id.tv_title_threat, "field 'tvTitleThreat'", TextView.class);
    target.tvThreat = Utils.findRequiredViewAsType(source, R.id.tv_threat, "field 'tvThreat'", TextView.class);
    target.animFileScan = Utils.findRequiredViewAsType(source, R.id.anim_file_scan, "field 'animFileScan'", LottieAnimationView.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'ivComplete'", ImageView.class);
    // The toolbar is bound directly here, because ScanningActivity sets up its own toolbar instead
    // of inheriting it.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPrecentage = Utils.findRequiredViewAsType(source, R.id.tv_precentage, "field 'tvPrecentage'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleThreat = null;
    target.tvThreat = null;
    target.animFileScan = null;
    target.ivComplete = null;
    target.toolbar = null;
    target.tvPrecentage = null;
  }
}
