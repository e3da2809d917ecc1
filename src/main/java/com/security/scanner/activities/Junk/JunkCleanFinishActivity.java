/*
 * Last screen of the junk cleaning flow: shows the size reported as cleared, a shared final-result
 * screen and a banner ad. onCreate reads the size from the intent, then opens the final screen and
 * wires the views, and every exit path (cancel, the done layout, back) returns to MainActivity3
 * with the same clear-top flags.
 */
package com.security.scanner.activities.Junk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rc.features.common.finalscreen.FinalScreenBuilder;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.junk.JunkCleaningService;
import com.security.scanner.notification.DialogHelper;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;
import org.smartsdk.ads.AdBannerLoader;

public class JunkCleanFinishActivity extends Activity {

    @BindView(R.id.layout_scanning_no_junk)
    ConstraintLayout layoutDone;

    @BindView(R.id.btn_cancel)
    AppCompatImageView buttonCancel;

    @BindView(R.id.cleared_value)
    TextView tvCleared;

    /**
     * Taken from the real_cleaned_size extra, with a fixed fallback when the extra is absent; both
     * the label and the final screen show it formatted.
     */
    private long cleanedSize;

    private void openMainActivity() {
        Intent i = new Intent(this, MainActivity3.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        JunkCleaningService.onNavigatedAway();
    }

    private void setupViews() {
        loadBannerAd();
        tvCleared.setText(DialogHelper.formatSize(cleanedSize));
        buttonCancel.setOnClickListener(v -> onCancelClicked(v));
        layoutDone.setOnClickListener(v -> onLayoutDoneClicked(v));
    }

    private void loadBannerAd() {
        // Same banner call as the previous screen but with the large banner size; addAdView
        // receives the loaded view.
        new AdBannerLoader(this, "JunkCleanFinish", getResources().getColor(R.color.colorPrimary), AdSize.LARGE_BANNER, "junk_clean", EventTracker.AdConfig.getInstance(), "CleanJunk_Banner", this::addAdView);
    }

    private void onCancelClicked(View v) {
        openMainActivity();
    }

    private void onLayoutDoneClicked(View v) {
        // The done layout and the cancel button lead to the same place.
        openMainActivity();
    }

    private void addAdView(AdView adView) {
        // A null view means no ad was delivered, so the container stays as it is.
        if (adView == null) {
            return;
        }
        FrameLayout adContainer = findViewById(R.id.adViewContainer);
        adContainer.setBackgroundColor(Color.parseColor("#00000000"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(adView, layoutParams);
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.clear_junk_finished_new);
        ButterKnife.bind(this); //bind views
        if (getIntent() != null) {
            cleanedSize = getIntent().getLongExtra("real_cleaned_size", 63000);
        }
        // The final screen is built from cleanedSize, so it must run after the intent is read.
        showFinalScreen();
        setupViews();
    }

    private void showFinalScreen() {
        // Returns to MainActivity3 by class name and tags the screen with the junk cleaner feature
        // id, title and formatted size.
        FinalScreenBuilder finalScreenBuilder = new FinalScreenBuilder(getApplicationContext(),
                MainActivity3.class.getName(),
                FeatureType.JUNK_CLEANER.getId(),
                getString(R.string.junk_cleaner_title),
                DialogHelper.formatSize(cleanedSize),
                "junk_clean", "CleanJunk_FinalScreen");
        finalScreenBuilder.setThemeColor(R.color.colorFinalScreenJunkCleaner);
        finalScreenBuilder.setStatusText(getString(R.string.cleaned));
        finalScreenBuilder.show();
    }
}
