/*
 * Connects CpuCoolerActivity's annotated fields to views in its layout and sends taps on the CPU
 * image and the cooldown button to onCooldownClicked. The constructor runs once per bind with the
 * activity and its root view. unbind detaches the two click listeners.
 */
package com.security.scanner.activities.new_design;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class CpuCoolerActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can remove the click listeners; the other bound views need no cleanup.
   */
  private View cpuButtonView;
  private View cooldownButtonView;

  /**
   * Each required lookup throws an exception naming the field when the id is missing or has
   * another view type, so the layout and the fields must stay in step.
   */
  public CpuCoolerActivity_ViewBinding(CpuCoolerActivity activity, View source) {
    activity.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    activity.cpuTracks = Utils.findRequiredViewAsType(source, R.id.background, "field 'cpuTracks'", AppCompatImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cpu_button, "field 'cpuButton' and method 'onCooldownClicked'");
    activity.cpuButton = Utils.castView(view, R.id.cpu_button, "field 'cpuButton'", AppCompatImageView.class);
    cpuButtonView = view;
    // The debouncing listener ignores repeat taps in quick succession, so a fast double tap does
    // not start the cooldown path twice.
    cpuButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        activity.onCooldownClicked();
      }
    });
    activity.batterytemp = Utils.findRequiredViewAsType(source, R.id.batterytemp, "field 'batterytemp'", TextView.class);
    View view2;
    view2 = Utils.findRequiredView(source, R.id.cooldown_button, "field 'cooldownButton' and method 'onCooldownClicked'");
    activity.cooldownButton = Utils.castView(view2, R.id.cooldown_button, "field 'cooldownButton'", Button.class);
    cooldownButtonView = view2;
    cooldownButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        activity.onCooldownClicked();
      }
    });
    activity.cooldownStatus = Utils.findRequiredViewAsType(source, R.id.cooldown_status, "field 'cooldownStatus'", TextView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
    activity.btnPro = Utils.findRequiredViewAsType(source, R.id.btn_pro, "field 'btnPro'", ImageView.class);

  }

  /**
   * Clearing the listeners and references stops the views from pointing back at the activity after
   * it is torn down.
   */
  @Override public void unbind() {
    cpuButtonView.setOnClickListener(null);
    cpuButtonView = null;
    cooldownButtonView.setOnClickListener(null);
    cooldownButtonView = null;
  }

}
