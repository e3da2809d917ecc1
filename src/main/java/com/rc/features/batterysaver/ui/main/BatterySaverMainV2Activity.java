/*
 * Stages a mode selection before applying it. Card and radio taps call selectMode, which checks
 * the radio, stores the choice and enables the apply button only when the choice differs from the
 * view model's current mode. The button then passes the staged mode to applyPowerMode. onResume
 * re-stages the applied mode, so the screen reopens with it checked and the button disabled. Back
 * leaves at once when staged and applied modes match. Otherwise a confirmation dialog asks first,
 * and its Yes button performs the normal back. Battery level picks one of three images, and a
 * ready native ad replaces the placeholder and plays the content transition.
 */
package com.rc.features.batterysaver.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.rc.features.batterysaver.R;
import com.rc.features.batterysaver.databinding.MainV2Binding;
import com.rc.features.batterysaver.model.BatteryMode;
import com.rc.features.batterysaver.ui.main.base.BaseBatterySaverMainActivity;
import lib.core.base.home.feature.data.EventTracker;

/**
 * Unlike BatterySaverMainActivity, choosing and applying are separate steps here, and card
 * backgrounds never change; only the radios show the choice.
 */
public final class BatterySaverMainV2Activity extends BaseBatterySaverMainActivity<MainV2Binding> {
    /**
     * The staged selection, which can differ from the view model's applied mode. It is null until
     * selectMode first runs.
     */
    private BatteryMode currentMode;

    /**
     * The card and radio handlers for the same mode both stage that mode, while the info handlers
     * only call showModeDetail.
     */
    private static final void onGeneralCardClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.GENERAL);
    }

    private static final void onProlongInfoClick(BatterySaverMainV2Activity activity, View view) {
        activity.showModeDetail(BatteryMode.PROLONG);
    }

    private static final void onSleepInfoClick(BatterySaverMainV2Activity activity, View view) {
        activity.showModeDetail(BatteryMode.SLEEP);
    }

    private static final void onGamingInfoClick(BatterySaverMainV2Activity activity, View view) {
        activity.showModeDetail(BatteryMode.GAMING);
    }

    private static final void onProlongCardClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.PROLONG);
    }

    private static final void onSleepCardClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.SLEEP);
    }

    private static final void onGamingCardClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.GAMING);
    }

    private static final void onGeneralRadioClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.GENERAL);
    }

    private static final void onProlongRadioClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.PROLONG);
    }

    private static final void onSleepRadioClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.SLEEP);
    }

    private static final void onGamingRadioClick(BatterySaverMainV2Activity activity, View view) {
        activity.selectMode(BatteryMode.GAMING);
    }

    private static final void onGeneralInfoClick(BatterySaverMainV2Activity activity, View view) {
        activity.showModeDetail(BatteryMode.GENERAL);
    }
    
    
    /**
     * Calls the superclass onBackPressed directly, skipping this class's override so the
     * confirmation is not shown again.
     */
    private final void onConfirmExit(DialogInterface dialog, int which) {
        super.onBackPressed();
    }

    /**
     * Dismissing keeps the activity open and leaves the staged selection as it was.
     */
    private static final void onCancelExitDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static final void styleDialogButtons(AlertDialog dialog, BatterySaverMainV2Activity activity, DialogInterface dialogInterface) {
        // The buttons are styled in the show listener because the dialog's buttons are only
        // available once it is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.batterysaver_dialog_button, null));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.batterysaver_dialog_button, null));
    }

    private final void selectMode(BatteryMode mode) {
        // Runs first, so the radio reflects the tap even when the button then ends up disabled.
        updateModeUi(mode);
        MainV2Binding binding = getBinding();

        // Compares by reference with the view model's LiveData value, which matches enum
        // constants. Example: with PROLONG applied, tapping SLEEP enables the button with
        // onModeButtonClick. Tapping PROLONG again swaps in the no-op listener and the disabled
        // look. A null LiveData value never equals the non-null mode, so the button is enabled.
        if (mode == getViewModel().getCurrentMode().getValue()) {
            // The no-op listener replaces any earlier apply listener, so a button that looks
            // disabled cannot still apply a mode.
            binding.applyButton.setOnClickListener(view -> onNoopClick(view));
            binding.applyButton.setBackgroundResource(R.drawable.batterysaver_button_disabled);
            binding.applyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.batterysaver_button_text_disabled));
        } else {
            binding.applyButton.setOnClickListener(view -> onModeButtonClick(this, view));
            binding.applyButton.setBackgroundResource(R.drawable.batterysaver_button_enabled);
            binding.applyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.batterysaver_button_text_enabled));
        }
        // Stored last. onModeButtonClick and onBackPressed read it.
        this.currentMode = mode;
    }

    private static final void onNoopClick(View view) {
    }

    private static final void onModeButtonClick(BatterySaverMainV2Activity activity, View view) {
        // Applies the staged mode, not the one last applied.
        activity.applyPowerMode(activity.currentMode);
    }

    @Override
    public void onBatteryLevelChanged(int percentage) {
        // Thresholds: 65 and above is high, 20 to 64 is medium, and below 20 is low. Example: 64
        // gives medium and 19 gives low.
        if (percentage >= 65) {
            getBinding().batteryImage.setImageResource(R.drawable.batterysaver_battery_high);
        } else if (percentage >= 20) {
            getBinding().batteryImage.setImageResource(R.drawable.batterysaver_battery_medium);
        } else {
            getBinding().batteryImage.setImageResource(R.drawable.batterysaver_battery_low);
        }
        // This layout shows no percentage text, only the image and the remaining hours and minutes
        // from the view model.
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
        // Same toolbar setup as the first layout. It needs getBinding() already set, since the
        // toolbar comes from it.
        setSupportActionBar(getBinding().toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.batterysaver_ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void initListeners() {
        MainV2Binding binding = getBinding();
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
        
        // The button starts in the disabled look with no listener, until selectMode runs from
        // onResume or a selection.
        getBinding().applyButton.setBackgroundResource(R.drawable.batterysaver_button_disabled);
        getBinding().applyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.batterysaver_button_text_disabled));
    }

    @Override
    public void initBinding() {
        var binding = MainV2Binding.inflate(getLayoutInflater());
        setBinding(binding);
        setContentView(getBinding().getRoot());
    }

    @Override
    public void onBackPressed() {
        // Reference equality on enum constants. It also passes when both staged and applied values
        // are null.
        if (currentMode == getViewModel().getCurrentMode().getValue()) {
            super.onBackPressed();
            return;
        }
        // The title, message and both button labels all come from string resources.
        var message = getString(R.string.batterysaver_cancel_confirmation);
        var builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.batterysaver_cancel_title));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.batterysaver_yes), (dialog, ok) -> onConfirmExit(dialog, ok));
        builder.setNegativeButton(getString(R.string.batterysaver_no), (dialog, ok) -> onCancelExitDialog(dialog, ok));
        
        var dialog = builder.create();
        // The lambda captures the AlertDialog itself, so styleDialogButtons can call getButton,
        // which DialogInterface does not offer.
        dialog.setOnShowListener(dialogInterface -> styleDialogButtons(dialog, this, dialogInterface));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a staged but unapplied choice is replaced by the applied mode
        // when the activity returns to the foreground. A null value leaves the staging untouched.
        var mode = getViewModel().getCurrentMode().getValue();
        if (mode != null) {
            selectMode(mode);
        }
    }

    @Override
    public void updateModeUi(@NonNull BatteryMode mode) {

        // Only the radios are reset and set. Card backgrounds are not touched in this layout.
        MainV2Binding binding = getBinding();

        binding.generalRadio.setChecked(false);
        binding.prolongRadio.setChecked(false);
        binding.sleepRadio.setChecked(false);
        binding.gamingRadio.setChecked(false);

        /*
         *  Now update selected states for the chosen mode for UI
         * */
        switch (mode) {
            case GENERAL:
                getBinding().generalRadio.setChecked(true);
                break;
            case PROLONG:
                getBinding().prolongRadio.setChecked(true);
                break;
            case SLEEP:
                getBinding().sleepRadio.setChecked(true);
                break;
            case GAMING:
                getBinding().gamingRadio.setChecked(true);
                break;
        }
    }

    /*
     * Native Ads event here
     * */
    @Override
    public void onNativeAdsReady() {
        Log.d("BatterySaverMain", "show native ads");
        // With zero ads the placeholder stays and no transition runs.
        if (getNativeAdsManager().getAdsCount() > 0) {
            Log.d("BatterySaverMain", "show native ads, ads count > 0");
            var mNativeAd = getNativeAdsManager().getNativeAd(
                    "battery_saver", EventTracker.AdConfig.get(),
                    "BatterySaverMain_NativeAd"
            );
            getBinding().nativeAdView.setNativeAd(mNativeAd);
            getBinding().nativeAdView.setVisibility(View.VISIBLE);
            getBinding().nativeAdPlaceholder.setVisibility(View.GONE);
            // contentView's transition to its end state plays only after the ad is attached and
            // made visible.
            getBinding().contentView.transitionToEnd();
        }
    }

}
