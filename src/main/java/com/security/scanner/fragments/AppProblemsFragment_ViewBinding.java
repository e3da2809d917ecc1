/*
 * Wires the problems layout's views into AppProblemsFragment's fields by resource id and routes
 * taps on the animated wave to onScanClicked. Each lookup uses the required-view helpers, which
 * throw with the quoted field description when an id is missing or has the wrong type.
 */
package com.security.scanner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class AppProblemsFragment_ViewBinding implements Unbinder {
  private View animatedWaveView;

   public AppProblemsFragment_ViewBinding(final AppProblemsFragment target, View source) {
      target.btScan = Utils.findRequiredViewAsType(source, R.id.btScan, "field 'btScan'", Button.class);
      target.tv_scan_status = Utils.findRequiredViewAsType(source, R.id.tv_scan_status, "field 'tv_scan_status'", TextView.class);
      target.actionBackground = Utils.findRequiredView(source, R.id.action_bg, "field 'actionBackground'");
      target.animatedComets = Utils.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
      // The wave is looked up as a plain View first because it serves both the field and the click
      // listener. The reference kept in animatedWaveView holds the listener, and the debouncing
      // listener drops rapid repeat taps.
      View view = Utils.findRequiredView(source, R.id.animated_wave, "field 'animatedWave' and method 'onScanClicked'");
      target.animatedWave = Utils.castView(view, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
      animatedWaveView = view;
     animatedWaveView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
             target.onScanClicked();
         }
     });
      target.tv_monitor_title = Utils.findRequiredViewAsType(source, R.id.tv_monitor_title, "field 'tv_monitor_title'", TextView.class);
      target.btMonitorEnable = Utils.findRequiredViewAsType(source, R.id.btMonitorEnable, "field 'btMonitorEnable'", Button.class);
      target.btMonitorDisable = Utils.findRequiredViewAsType(source, R.id.btMonitorDisable, "field 'btMonitorDisable'", Button.class);
   }

    @Override
    public void unbind() {
    }
}
