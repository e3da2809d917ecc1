/*
 * Drives the optimization progress screen. onCreate inflates the layout, sets up the toolbar and
 * ads, subscribes to the view model's progress and loading streams, and only then starts the load.
 * Progress values move the bar and its percentage text. When loading reports true, the mode id
 * from the launching intent's "current_mode" extra is matched against BatteryMode values and
 * applied through the view model before the interstitial is requested. The banner reaches the
 * layout only through the SDK callback, and the AdService created in initAds is released in
 * onDestroy.
 */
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
    /**
     * Assigned in setupViewModel. onOptimizeFinished reads it to apply the mode, so it must exist
     * before the loading stream can emit.
     */
    private BatterySaverApplyViewModel viewModel;
    private ApplyBinding binding;

    /**
     * Created in initAds and destroyed in onDestroy. onOptimizeFinished uses it to request the
     * interstitial, so initAds must run before loading can finish.
     */
    private AdService adService;

    private final void initAds() {
        Log.d("BatterySaverApply", "Init Interstitial Ads & Banner");
        adService = new AdService(this, true);
        // The loader instance is not stored. The delivered AdView enters the layout only through
        // the callback, which forwards it to addBannerAd.
        new AdBannerLoader(
                this, "BatterySaverApply",
                getResources().getColor(R.color.batterysaver_banner_background), AdSize.LARGE_BANNER,
                "battery_saver", EventTracker.AdConfig.get(), "BatterySaverApply_Banner",
                ad -> addBannerAd(this, ad)
        );

    }

    private final void initPlaceholder() {
    }

    /**
     * Static, so it takes the activity explicitly from the initAds lambda. It writes into
     * binding.adContainer, which onCreate inflates before initAds runs.
     */
    private static final void addBannerAd(final BatterySaverApplyActivity activity, AdView ad) {
        // The ad SDK hands null when no banner loaded.
        if (ad == null) {
            return;
        }
        // The banner keeps its own size and is centred in the container.
        var params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        activity.binding.adContainer.addView(ad, params);
        ad.setVisibility(View.VISIBLE);
    }

    private final void setupToolbar() {
        // getSupportActionBar returns the toolbar's bar only after this call, so the lines below
        // depend on this order.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.batterysaver_ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private final void setupViewModel() {
        // ViewModelProvider scoped to this activity returns the same instance across configuration
        // changes, so loading state survives recreation.
        viewModel = new ViewModelProvider(this).get(BatterySaverApplyViewModel.class);
        // Observers are tied to this activity's lifecycle and are delivered updates only while it
        // is at least started.
        viewModel.getProgressLiveData().observe(this, progress -> updateProgress(this, progress));

        viewModel.getLoadingLiveData().observe(this, finished -> onOptimizeFinished(this, finished));
    }

    /**
     * Null and values outside 0..100 are ignored. Example: 42 sets the bar to 42 and the text to
     * "42%", while 120 leaves both unchanged.
     */
    private static final void updateProgress(final BatterySaverApplyActivity activity, Integer progress) {
        if (progress != null) {
            int value = progress;
            if (value >= 0 && value <= 100) {
                activity.binding.progressBar.setProgress(progress);
                activity.binding.progressText.setText(progress + "%");
            }
        }
    }

    private static final void onOptimizeFinished(final BatterySaverApplyActivity activity, Boolean isFinished) {
        if (isFinished) {
            // Falls back to 0 when the extra is absent. The value is compared with each
            // BatteryMode's getId().
            int currentMode = activity.getIntent().getIntExtra("current_mode", 0);
            BatteryMode targetMode = null;

            // Takes the first mode whose id matches. With no match, targetMode stays null and no
            // mode is applied, but the interstitial below is still requested.
            for (BatteryMode mode : BatteryMode.values()) {
                if (mode.getId() == currentMode) {
                    targetMode = mode;
                    break;
                }
            }
            if (targetMode != null) {
                activity.viewModel.applyMode(targetMode);
                Log.d("BatterySaverApply", "Optimizing is finished");
            }

            // Closing this ad triggers onAdEvent, which opens the final screen and finishes this
            // activity.
            activity.adService.showInterstitial("battery_saver", EventTracker.AdConfig.get(), "BatterySaverApply_Interstitial");
        }
    }

    /*
     * Optimization Finish Ads Event
     * */
    @Override
    public void onAdEvent(@NonNull AdEvent adEvent) {
        Log.d("BatterySaverApply", "Ads closed");
        // Built with the application context, the home activity class name from FeatureRegistry,
        // this feature's type id, and the title and result strings.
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
        // Removes this activity from the back stack, so back from the final screen does not return
        // to the progress screen.
        finish();
    }

    /* Lifecycle Method override */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated first because setupToolbar, the banner callback and both observers read
        // binding.
        binding = ApplyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();
        initAds();
        initPlaceholder();
        // The view model is created here, so startLoading below must come after this call.
        setupViewModel();

        viewModel.startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initAds runs in every onCreate, so the service exists by the time the activity is
        // destroyed.
        adService.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Routes the toolbar's up arrow through the same path as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
