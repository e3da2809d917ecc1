package com.rc.features.batterysaver.ui.apply;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rc.features.batterysaver.R;
import com.rc.features.batterysaver.databinding.ApplyBinding;
import com.rc.features.batterysaver.model.BatteryMode;
import com.rc.features.common.finalscreen.FinalScreenBuilder;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;

/**
 * Runs the optimization, shows its progress, applies the chosen mode when it finishes and then
 * shows an interstitial. The final screen opens only from onAdEvent.
 */
public final class BatterySaverApplyActivity extends AppCompatActivity implements AdListener {
    private BatterySaverApplyViewModel viewModel;
    private ApplyBinding binding;

    private AdService adService;

    private final void initAds() {
        Log.d("BatterySaverApply", "Init Interstitial Ads & Banner");
        // onDestroy calls destroy on this field, so it must be assigned in onCreate before
        // anything can destroy the activity.
        adService = new AdService(this, true);
        final var context = this;
        new AdBannerLoader(
                this, "BatterySaverApply",
                getResources().getColor(R.color.batterysaver_banner_background), AdSize.LARGE_BANNER,
                "battery_saver", EventTracker.AdConfig.get(), "BatterySaverApply_Banner",
                ad -> addBannerAd(context, ad)
        );

    }

    private final void initPlaceholder() {
    }

    private static final void addBannerAd(final BatterySaverApplyActivity this$0, AdView ad) {
        // The ad SDK hands null when no banner loaded.
        if (ad == null) {
            return;
        }
        var adView = ad;
        // -2 is WRAP_CONTENT in both directions, so the banner keeps its own size and is centred
        // in the container.
        var params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;

        this$0.binding.adContainer.addView(adView, params);
        adView.setVisibility(View.VISIBLE);
    }

    private final void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        var actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.batterysaver_ic_back);
        var actionBar2 = getSupportActionBar();
        actionBar2.setDisplayHomeAsUpEnabled(true);
        var actionBar3 = getSupportActionBar();
        actionBar3.setDisplayShowHomeEnabled(true);
        var actionBar4 = getSupportActionBar();
        actionBar4.setDisplayShowTitleEnabled(false);
    }

    private final void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(BatterySaverApplyViewModel.class);
        var viewModel = this.viewModel;
        final var context = this;
        viewModel.getProgressLiveData().observe(context, progress -> updateProgress(context, progress));

        var anotherViewModel = this.viewModel;
        anotherViewModel.getLoadingLiveData().observe(context, finished -> onOptimizeFinished(context, finished));
    }

    private static final void updateProgress(final BatterySaverApplyActivity this$0, Integer progress) {
        if (progress != null) {
            int value = progress;
            // Null or out-of-range values are ignored, so the bar and text keep their last value.
            // For example, 45 shows "45%".
            if (value >= 0 && value <= 100) {
                var binding = this$0.binding;
                binding.progressBar.setProgress(progress);
                binding.progressText.setText(progress + "%");
            }
        }
    }

    private static final void onOptimizeFinished(final BatterySaverApplyActivity this$0, Boolean isFinished) {
        if (isFinished) {
            // The mode is looked up by the id in the "current_mode" extra, defaulting to 0. If no
            // BatteryMode has that id, no mode is applied, but the interstitial is still shown.
            int currentMode = this$0.getIntent().getIntExtra("current_mode", 0);
            BatteryMode targetMode = null;

            for (BatteryMode mode : BatteryMode.values()) {
                if (mode.getId() == currentMode) {
                    targetMode = mode;
                    break;
                }
            }
            if (targetMode != null) {
                var anotherViewModel = this$0.viewModel;
                anotherViewModel.applyMode(targetMode);
                Log.d("BatterySaverApply", "Optimizing is finished");
            }

            var anotherAdService = this$0.adService;
            // Closing this ad triggers onAdEvent, which opens the final screen and finishes this
            // activity.
            anotherAdService.showInterstitial("battery_saver", EventTracker.AdConfig.get(), "BatterySaverApply_Interstitial");
        }
    }

    /*
     * Optimization Finish Ads Event
     * */
    @Override
    public void onAdEvent(@NonNull AdEvent adEvent) {
        Log.d("BatterySaverApply", "Ads closed");
        var finalBuilder = new FinalScreenBuilder(
                getApplicationContext(),
                FeatureRegistry.INSTANCE.getHomeActivityClassName(),
                FeatureType.BATTERY_SAVER.getId(),
                getString(R.string.batterysaver_title),
                getString(R.string.batterysaver_battery_optimized),
                "battery_saver", "BatterySaver_FinalScreen"
        );
        finalBuilder.setThemeColor(R.color.batterysaver_final_screen);
        finalBuilder.show();
        // Finishing here means going back from the final screen does not return to a completed
        // optimization.
        finish();
    }

    /* Lifecycle Method override */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before setupToolbar and initAds, because the toolbar and
        // addBannerAd both read it.
        binding = ApplyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();
        initAds();
        initPlaceholder();
        // The view model is created here, so startOptimization below must come after this call.
        setupViewModel();

        var viewModel = this.viewModel;
        viewModel.startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        var anotherAdService = this.adService;
        anotherAdService.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button goes through the same back handling as the system back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
