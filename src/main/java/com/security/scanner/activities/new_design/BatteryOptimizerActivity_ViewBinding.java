/*
 * Wires BatteryOptimizerActivity's view fields and its three mode-button click methods to an
 * inflated layout, all in the constructor. The button views are also kept here so unbind can
 * detach their listeners; the activity's own fields stay set.
 */
package com.security.scanner.activities.new_design;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class BatteryOptimizerActivity_ViewBinding implements Unbinder {
    /**
     * Held only for unbind, and each is null after unbind runs.
     */
    private View viewBtnNormal;
    private View viewBtnUltra;
    private View viewBtnExtreme;

    /**
     * Every lookup is required: a missing id or a wrong view type makes Butter Knife throw an
     * IllegalStateException naming the quoted field and method. The activity parameter is final
     * because the anonymous listeners call back into it.
     */
    public BatteryOptimizerActivity_ViewBinding(final BatteryOptimizerActivity batteryOptimizerActivity, View view) {
        batteryOptimizerActivity.layout_ads =  Utils.findRequiredViewAsType(view, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
        batteryOptimizerActivity.tvBatteryPercentage = Utils.findRequiredViewAsType(view, R.id.tv_battery_percentage, "field 'tvBatteryPercentage'", TextView.class);
        batteryOptimizerActivity.tvBatteryRemaining =  Utils.findRequiredViewAsType(view, R.id.tv_battery_remaining, "field 'tvBatteryRemaining'", TextView.class);
        batteryOptimizerActivity.tvNormalStatus =  Utils.findRequiredViewAsType(view, R.id.tv_normal_status, "field 'tvNormalStatus'", TextView.class);
        batteryOptimizerActivity.tvUltraStatus =  Utils.findRequiredViewAsType(view, R.id.tv_ultra_status, "field 'tvUltraStatus'", TextView.class);
        batteryOptimizerActivity.tvExtremeStatus =  Utils.findRequiredViewAsType(view, R.id.tv_extreme_status, "field 'tvExtremeStatus'", TextView.class);
        batteryOptimizerActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Fetched as a plain View, so any view type under this id can serve as the button.
        viewBtnNormal = Utils.findRequiredView(view, R.id.btn_normal_mode, "field 'btnNormal' and method 'onNormalModeClicked'");
        batteryOptimizerActivity.btnNormal = viewBtnNormal;

        // A second click arriving before the main thread re-enables clicking is dropped, for any
        // debounced view, so a quick double tap calls onNormalModeClicked once.
        viewBtnNormal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                batteryOptimizerActivity.onNormalModeClicked();
            }
        });
        // The ultra button routes to onSavingModeClicked, which sends mode code 2.
        viewBtnUltra = Utils.findRequiredView(view, R.id.btn_ultra_mode, "field 'btnUltra' and method 'onSavingModeClicked'");
        batteryOptimizerActivity.btnUltra = viewBtnUltra;
        viewBtnUltra.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                batteryOptimizerActivity.onSavingModeClicked();
            }
        });
        viewBtnExtreme = Utils.findRequiredView(view, R.id.btn_extreme_mode, "field 'btnExtreme' and method 'onExtremeModeClicked'");
        batteryOptimizerActivity.btnExtreme = viewBtnExtreme;
        viewBtnExtreme.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                batteryOptimizerActivity.onExtremeModeClicked();
            }
        });



        // Each mode has a check icon and a separate background image, which updateModeButtons
        // shows and hides together.
        batteryOptimizerActivity.indicatorNormal =  Utils.findRequiredViewAsType(view, R.id.iv_normal_check_indicator, "field 'indicatorNormal'", ImageView.class);
        batteryOptimizerActivity.bgIndicatorNormal =  Utils.findRequiredViewAsType(view, R.id.bg_normal_check_indicator, "field 'bgIndicatorNormal'", ImageView.class);

        batteryOptimizerActivity.indicatorUltra =  Utils.findRequiredViewAsType(view, R.id.iv_ultra_check_indicator, "field 'indicatorUltra'", ImageView.class);
        batteryOptimizerActivity.bgIndicatorUltra =  Utils.findRequiredViewAsType(view, R.id.bg_ultra_check_indicator, "field 'bgIndicatorUltra'", ImageView.class);


        batteryOptimizerActivity.indicatorExtreme =  Utils.findRequiredViewAsType(view, R.id.iv_extreme_check_indicator, "field 'indicatorExtreme'", ImageView.class);
        batteryOptimizerActivity.bgIndicatorExtreme =  Utils.findRequiredViewAsType(view, R.id.bg_extreme_check_indicator, "field 'bgIndicatorExtreme'", ImageView.class);
    }

    /**
     * Removes the three click listeners and drops the held views, so taps no longer reach the
     * activity.
     */
    @Override
    public void unbind() {
        viewBtnNormal.setOnClickListener(null);
        viewBtnNormal = null;
        viewBtnUltra.setOnClickListener(null);
        viewBtnUltra = null;
        viewBtnExtreme.setOnClickListener(null);
        viewBtnExtreme = null;
    }
}
