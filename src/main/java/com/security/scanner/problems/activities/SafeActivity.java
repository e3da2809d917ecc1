/*
 * Screen shown when no threats remain. It inherits layout inflation and toolbar setup from
 * BaseToolbarActivity and requests a large banner, which is added to the ad container once it
 * arrives. It plays the success animation half a second after creation. Every exit path (toolbar
 * icon, back key, tap on the background) runs through onNavBack back to AntivirusActivity.
 */
package com.security.scanner.problems.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.AntivirusActivity;

import org.smartsdk.ads.AdBannerLoader;

import lib.core.base.home.feature.data.EventTracker;

public class SafeActivity extends BaseToolbarActivity {

    @BindView(R.id.anim_background)
    View animBackground;

    @BindView(R.id.anim_success)
    LottieAnimationView animSuccess;

    private void showBannerAd(AdView adView) {
        // The loader callback may deliver null, and in that case no banner is added.
        if (adView == null) {
            return;
        }

        FrameLayout frameLayout = findViewById(R.id.adViewContainer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(adView, layoutParams);
        adView.setVisibility(View.VISIBLE);
    }

    private void playSuccessAnimation() {
        animSuccess.playAnimation();
    }

    private void onBackClicked(View v) {
        onNavBack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe;
    }

    @Override
    protected void onNavBack() {
        Log.d("SScanner-Safe", "onNavBack");
        Intent safeMenu = new Intent(this, AntivirusActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing AntivirusActivity instance and removes
        // the activities above it instead of stacking a new one; this screen then finishes itself.
        safeMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(safeMenu);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onNavBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ads
        new AdBannerLoader(this, "SScanner-Safe", getResources().getColor(R.color.colorPrimary), AdSize.LARGE_BANNER, "bannerAdsFeature",
                EventTracker.AdConfig.getValue(), "bannerAdsPlacement", this::showBannerAd);


        // success anim
        new Handler().postDelayed(this::playSuccessAnimation, 500);

        // go back
        animBackground.setOnClickListener(this::onBackClicked);
    }
}
