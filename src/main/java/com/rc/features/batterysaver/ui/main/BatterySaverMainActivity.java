/*
 * Shows the four battery modes as cards, each with a radio button and an info control, together
 * with the battery level and estimated remaining time. It overrides hooks declared by
 * BaseBatterySaverMainActivity. The base supplies the binding, view model and native ads manager,
 * while this class inflates MainBinding, wires listeners and renders state. Tapping a card or its
 * radio applies that mode immediately through applyPowerMode, and the info control opens
 * showModeDetail instead. updateModeUi repaints the selection by clearing every card and radio
 * before marking the chosen one.
 */
package com.rc.features.batterysaver.ui.main;

import android.view.View;

import androidx.annotation.NonNull;

import com.rc.features.batterysaver.R;
import com.rc.features.batterysaver.databinding.MainBinding;
import com.rc.features.batterysaver.model.BatteryMode;
import com.rc.features.batterysaver.ui.main.base.BaseBatterySaverMainActivity;
import lib.core.base.home.feature.data.EventTracker;

/**
 * The MainBinding type argument makes getBinding() return this layout's views, including the card,
 * radio and info controls used below.
 */
public final class BatterySaverMainActivity extends BaseBatterySaverMainActivity<MainBinding> {
    /**
     * The static handlers take the activity explicitly and ignore the clicked view. The card and
     * radio handlers for the same mode make the identical applyPowerMode call, so either tap has
     * the same effect.
     */
    private static final void onGeneralCardClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.GENERAL);
    }

    private static final void onProlongCardClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.PROLONG);
    }

    private static final void onSleepCardClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.SLEEP);
    }

    private static final void onGamingCardClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.GAMING);
    }

    private static final void onGeneralRadioClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.GENERAL);
    }

    private static final void onProlongRadioClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.PROLONG);
    }

    private static final void onSleepRadioClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.SLEEP);
    }

    private static final void onGamingRadioClick(BatterySaverMainActivity activity, View view) {
        activity.applyPowerMode(BatteryMode.GAMING);
    }

    /**
     * The info handlers only show details and never change the applied mode.
     */
    private static final void onGeneralInfoClick(BatterySaverMainActivity activity, View view) {
        activity.showModeDetail(BatteryMode.GENERAL);
    }

    private static final void onProlongInfoClick(BatterySaverMainActivity activity, View view) {
        activity.showModeDetail(BatteryMode.PROLONG);
    }

    private static final void onSleepInfoClick(BatterySaverMainActivity activity, View view) {
        activity.showModeDetail(BatteryMode.SLEEP);
    }

    private static final void onGamingInfoClick(BatterySaverMainActivity activity, View view) {
        activity.showModeDetail(BatteryMode.GAMING);
    }
    
    @Override
    public void onBatteryLevelChanged(int percentage) {
        // Example: 57 shows "57%". Both remaining-time fields are computed by the view model from
        // this same percentage and displayed via String.valueOf.
        getBinding().batteryPercentText.setText(percentage + "%");
        getBinding().remainingHoursText.setText(String.valueOf(getViewModel().getRemainingHours(percentage)));
        getBinding().remainingMinutesText.setText(String.valueOf(getViewModel().getRemainingMinutes(percentage)));
    }

    @NonNull
    @Override
    public View getProButtonView() {
        return getBinding().proButton;
    }

    @Override
    public void initViews() {
        // getBinding() must already hold the inflated layout, since the toolbar comes from it. The
        // back drawable replaces the up indicator, and the title is hidden.
        setSupportActionBar(getBinding().toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.batterysaver_ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void initListeners() {
        MainBinding binding = getBinding();
        // Twelve listeners cover four modes times three controls (card, radio, info), and each
        // lambda captures this activity.
        binding.generalCard.setOnClickListener(view -> onGeneralCardClick(this, view));
        binding.prolongCard.setOnClickListener(view -> onProlongCardClick(this, view));
        binding.sleepCard.setOnClickListener(view -> onSleepCardClick(this, view));
        binding.gamingCard.setOnClickListener(view -> onGamingCardClick(this, view));
        binding.generalRadio.setOnClickListener(view -> onGeneralRadioClick(this, view));
        binding.prolongRadio.setOnClickListener(view -> onProlongRadioClick(this, view));
        binding.sleepRadio.setOnClickListener(view -> onSleepRadioClick(this, view));
        binding.gamingRadio.setOnClickListener(view -> onGamingRadioClick(this, view));
        binding.generalInfo.setOnClickListener(view -> onGeneralInfoClick(this, view));
        binding.prolongInfo.setOnClickListener(view -> onProlongInfoClick(this, view));
        binding.sleepInfo.setOnClickListener(view -> onSleepInfoClick(this, view));
        binding.gamingInfo.setOnClickListener(view -> onGamingInfoClick(this, view));
    }

    @Override
    public void initBinding() {
        var binding = MainBinding.inflate(getLayoutInflater());
        // setBinding must come before setContentView because getBinding() on the next line reads
        // the stored value.
        setBinding(binding);
        setContentView(getBinding().getRoot());
    }

    @Override
    public void updateModeUi(@NonNull BatteryMode mode) {
        MainBinding binding = getBinding();


        // Every card and radio is reset first, so after each call at most one card and one radio
        // look selected, whatever the previous mode was.
        binding.generalCard.setBackgroundResource(R.drawable.batterysaver_card_background);
        binding.prolongCard.setBackgroundResource(R.drawable.batterysaver_card_background);
        binding.sleepCard.setBackgroundResource(R.drawable.batterysaver_card_background);
        binding.gamingCard.setBackgroundResource(R.drawable.batterysaver_card_background);


        binding.generalRadio.setChecked(false);
        binding.prolongRadio.setChecked(false);
        binding.sleepRadio.setChecked(false);
        binding.gamingRadio.setChecked(false);

        /*
         *  Now update selected states for the chosen mode for UI
         * */
        switch (mode) {
            case GENERAL:
                getBinding().generalCard.setBackgroundResource(R.drawable.batterysaver_card_background_selected);
                getBinding().generalRadio.setChecked(true);
                break;
            case PROLONG:
                getBinding().prolongCard.setBackgroundResource(R.drawable.batterysaver_card_background_selected);
                getBinding().prolongRadio.setChecked(true);
                break;
            case SLEEP:
                getBinding().sleepCard.setBackgroundResource(R.drawable.batterysaver_card_background_selected);
                getBinding().sleepRadio.setChecked(true);
                break;
            case GAMING:
                getBinding().gamingCard.setBackgroundResource(R.drawable.batterysaver_card_background_selected);
                getBinding().gamingRadio.setChecked(true);
                break;
        }
    }

    /*
     * Native Ads event here
     * */
    @Override
    public void onNativeAdsReady() {
        // The placeholder is hidden and the ad view shown only when the manager holds at least one
        // ad. With zero ads the placeholder stays.
        if (getNativeAdsManager().getAdsCount() > 0) {
            // The "battery_saver" key and EventTracker.AdConfig match what the apply screen passes
            // for its banner and interstitial.
            var mNativeAd = getNativeAdsManager().getNativeAd(
                    "battery_saver", EventTracker.AdConfig.get(), "BatterySaverMain_NativeAd"
            );
            getBinding().nativeAdView.setNativeAd(mNativeAd);
            getBinding().nativeAdView.setVisibility(View.VISIBLE);
            getBinding().nativeAdPlaceholder.setVisibility(View.GONE);
        }
    }

}
