package com.security.scanner.problems.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;

/**
 * Binds every view field of ScanningActivity, including toolbar itself, because this activity
 * extends AppCompatActivity directly and not BaseToolbarActivity.
 */
public class ScanningActivity_ViewBinding implements Unbinder {
  public ScanningActivity_ViewBinding(ScanningActivity target, View source) {
    target.tvTitleThreat = Utils.c(source, R.id.tv_title_threat, "field 'tvTitleThreat'", TextView.class);
    target.tvThreat = Utils.c(source, R.id.tv_threat, "field 'tvThreat'", TextView.class);
    target.animFileScan = Utils.c(source, R.id.anim_file_scan, "field 'animFileScan'", LottieAnimationView.class);
    target.ivComplete = Utils.c(source, R.id.iv_complete, "field 'ivComplete'", ImageView.class);
    target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPrecentage = Utils.c(source, R.id.tv_precentage, "field 'tvPrecentage'", TextView.class);
  }
}
