/*
 * Binds the HomeFragment2 layout's views to the fragment's fields by resource id, using Butter
 * Knife's Utils, which throw if a required view is missing or has the wrong type. It also connects
 * the floating arrow's clicks to the fragment's scrollUp method through a debouncing listener. All
 * binding happens once, in the constructor.
 */
package com.security.scanner.activities.new_design.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.scanner.R;
import com.security.scanner.misc.AdCircleProgress;
import com.security.scanner.misc.LockableNestedScrollView;

public class HomeFragment2_ViewBinding implements Unbinder {
  /**
   * Holds the arrow view whose click listener the constructor installs.
   */
  private View floatingArrow;

  /**
   * Each description string names the field or method being bound, and appears in the exception
   * message if that view is missing or of the wrong type.
   */
  public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", MotionLayout.class);
    target.progressRam = Utils.findRequiredViewAsType(source, R.id.progress_ram, "field 'progressRam'", AdCircleProgress.class);
    target.progressStorage = Utils.findRequiredViewAsType(source, R.id.progress_storage, "field 'progressStorage'", AdCircleProgress.class);
    target.buttonDefaultActionSmall = Utils.findRequiredViewAsType(source, R.id.btn_clean_now, "field 'buttonDefaultActionSmall'", Button.class);
    target.textDescLatestScan = Utils.findRequiredViewAsType(source, R.id.text_description_latest_scan, "field 'textDescLatestScan'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollView'", LockableNestedScrollView.class);
    // The feature list in this layout is bound as a RecyclerView.
    target.featureList = Utils.findRequiredViewAsType(source, R.id.feature_list, "field 'featureList'", RecyclerView.class);
    target.ivFlagJunkCleaner = Utils.findRequiredViewAsType(source, R.id.iv_flag_junk_cleaner, "field 'ivFlagJunkCleaner'", ImageView.class);
    target.ivFlagAntivirus = Utils.findRequiredViewAsType(source, R.id.iv_flag_antivirus, "field 'ivFlagAntivirus'", ImageView.class);
    target.ivFlagBatteryOptimizer = Utils.findRequiredViewAsType(source, R.id.iv_flag_battery_optimizer, "field 'ivFlagBatteryOptimizer'", ImageView.class);
    target.ivFlagAppManager = Utils.findRequiredViewAsType(source, R.id.iv_flag_app_manager, "field 'ivFlagAppManager'", ImageView.class);
    target.ivFlagCpuCooler = Utils.findRequiredViewAsType(source, R.id.iv_flag_cpu_cooler, "field 'ivFlagCpuCooler'", ImageView.class);
    target.ivFlagNotification = Utils.findRequiredViewAsType(source, R.id.iv_flag_notification, "field 'ivFlagNotification'", ImageView.class);
    target.btnJunkCleaner = Utils.findRequiredViewAsType(source, R.id.btn_junk_cleaner, "field 'btnJunkCleaner'", ImageView.class);
    target.btnAntivirus = Utils.findRequiredViewAsType(source, R.id.btn_antivirus, "field 'btnAntivirus'", ImageView.class);
    target.btnBatteryOptimizer = Utils.findRequiredViewAsType(source, R.id.btn_battery_optimizer, "field 'btnBatteryOptimizer'", ImageView.class);
    target.btnAppManager = Utils.findRequiredViewAsType(source, R.id.btn_app_manager, "field 'btnAppManager'", ImageView.class);
    target.btnCpuCooler = Utils.findRequiredViewAsType(source, R.id.btn_cpu_cooler, "field 'btnCpuCooler'", ImageView.class);
    target.btnNotification = Utils.findRequiredViewAsType(source, R.id.btn_notification, "field 'btnNotification'", ImageView.class);
    View view;
    // Looked up without a cast because only its click is bound, not a field.
    view = Utils.findRequiredView(source, R.id.floating_arrow, "method 'scrollUp'");
    floatingArrow = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, so rapid taps call scrollUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollUp();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
