/*
 * Fills DeviceBoosterFragment's view fields from the booster layout by resource id and routes
 * boost button taps to onBoostClicked through a debouncing listener, which drops rapid repeat
 * taps. The required-view helpers throw with the quoted field text when an id is missing or has
 * the wrong type, so the layout must contain every id listed here.
 */
package com.security.scanner.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;

public class DeviceBoosterFragment_ViewBinding implements Unbinder {
    private View boostButtonView;

    /**
     * Each assignment runs once, when the binding is built; a missing or mistyped view stops the
     * constructor at that lookup.
     */
    public DeviceBoosterFragment_ViewBinding(final DeviceBoosterFragment target, View source) {
        target.animatedComets = Utils.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
        target.animatedWave = Utils.findRequiredViewAsType(source, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
        target.actionBackground = Utils.findRequiredView(source, R.id.action_bg, "field 'actionBackground'");
        // Looked up as a plain View for the listener, then cast for the field. The reference is
        // kept in boostButtonView so unbind can detach the listener later.
        View view = Utils.findRequiredView(source, R.id.boost_button, "field 'boostButton' and method 'onBoostClicked'");
        target.boostButton = Utils.castView(view, R.id.boost_button, "field 'boostButton'", ImageView.class);
        boostButtonView = view;
        boostButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBoostClicked();
            }
        });
        target.lottieBoostStatus = Utils.findRequiredViewAsType(source, R.id.anim_boost_status, "field 'lottieBoostStatus'", LottieAnimationView.class);
        target.lottieRocket = Utils.findRequiredViewAsType(source, R.id.anim_rocket, "field 'lottieRocket'", LottieAnimationView.class);
        target.lottieCheckmark = Utils.findRequiredViewAsType(source, R.id.final_checkmark, "field 'lottieCheckmark'", LottieAnimationView.class);
        target.optimizationSize = Utils.findRequiredViewAsType(source, R.id.optimization_size, "field 'optimizationSize'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.memCpuDetails = Utils.findRequiredViewAsType(source, R.id.mem_cpu_details, "field 'memCpuDetails'", LinearLayout.class);
        target.processes = Utils.findRequiredViewAsType(source, R.id.processes, "field 'processes'", TextView.class);
        target.appused = Utils.findRequiredViewAsType(source, R.id.appsused, "field 'appused'", TextView.class);
        target.appsfreed = Utils.findRequiredViewAsType(source, R.id.appsfreed, "field 'appsfreed'", TextView.class);
        target.ramperct = Utils.findRequiredViewAsType(source, R.id.ramperct, "field 'ramperct'", TextView.class);
        target.usedram = Utils.findRequiredViewAsType(source, R.id.usedram, "field 'usedram'", TextView.class);
        target.totalram = Utils.findRequiredViewAsType(source, R.id.totalram, "field 'totalram'", TextView.class);
    }

    /**
     * Removes the click listener and drops the kept view, so the button no longer routes taps to
     * the fragment after unbinding.
     */
    @Override
    public void unbind() {
        boostButtonView.setOnClickListener(null);
        boostButtonView = null;
    }
}
