/*
 * Wifi booster start page: it loads a banner ad, runs a short scan animation, then shows an
 * interstitial ad and hands off to a final result screen. initViews creates the AdService and
 * starts the banner loader. setupContent wires the toolbar and the two buttons. Tapping scan plays
 * the animation and posts showResultAd after AdService.DELAY_MILLIS. onAdEvent then builds the
 * final screen with FinalScreenBuilder and finishes. Pro button visibility follows the registry's
 * PaidVersionChecker and is re-checked after the subscription flow. onDestroy cancels the pending
 * ad post and destroys the AdService.
 */
package com.rc.features.wifibooster.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.rc.features.common.finalscreen.FinalScreenBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.EventTracker;
import lib.feature.core.common.subscription.PaidVersionChecker;
import lib.features.modules.wifibooster.R;
import app.base.ui.BaseBindingActivity;
import lib.features.modules.wifibooster.databinding.ActivityWifiBoosterStartPageBinding;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.AdViewCallback;
import org.smartsdk.ads.services.AdService;

/**
 * Being called when showing WifiBooster feature page.
 */
public final class WifiBoosterStartPageActivity extends BaseBindingActivity<ActivityWifiBoosterStartPageBinding> implements View.OnClickListener, AdListener {

    /**
     * Log tag; it is also passed to AdBannerLoader.
     */
    private final String tag = "WifiBoosterStartPageActivity";
    /**
     * Set in initAds; showResultAd and onDestroy throw UninitializedPropertyAccessException if it
     * is still null.
     */
    private AdService adService;
    /** Posts the result ad; onDestroy drops it if the page closes before the delay ends. */
    private final Handler resultAdHandler = new Handler();

    /**
     * Static accessors that let the anonymous banner callback and the local function-reference
     * class reach members of this activity.
     */
    public static final ActivityWifiBoosterStartPageBinding bindingOf(WifiBoosterStartPageActivity activity) {
        return activity.getBinding();
    }

    public static final void updateProButtonVisibilityOf(WifiBoosterStartPageActivity activity) {
        activity.updateProButtonVisibility();
    }

    @Override
    protected void initViews() {
        initAds();
    }

    private final void initAds() {
        this.adService = new AdService(this, true);
        // Loads a LARGE_BANNER tinted with the wifi booster theme colour, with placement
        // "wifi_booster" and screen "Start Page". The result arrives in onAdLoaded.
        new AdBannerLoader(this, this.tag, getResources().getColor(R.color.color_theme_wifibooster), AdSize.LARGE_BANNER, "wifi_booster", EventTracker.AdConfig.get(), "Start Page",
                new AdViewCallback() {
            @Override
            public final void onAdLoaded(AdView adView) {
                // The ad SDK hands null when no banner loaded.
                if (adView == null) {
                    return;
                }
                // The banner sits centred in adContainer at its own size.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                WifiBoosterStartPageActivity.bindingOf(WifiBoosterStartPageActivity.this).adContainer.addView(adView, params);
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private final void updateProButtonVisibility() {
        PaidVersionChecker paidVersionChecker = FeatureRegistry.INSTANCE.getPaidVersionChecker();
        // A null checker gives null instead of a Boolean, which then leads to the GONE branch.
        Boolean isPaid = paidVersionChecker != null ? paidVersionChecker.isPaidVersion(this) : null;
        Log.d(this.tag, "isPaidVersion: " + isPaid);
        // Visible only when a checker exists and reports true; a null or false result hides the
        // button.
        if (isPaid != null && isPaid) {
            getBinding().btnPro.setVisibility(View.VISIBLE);
            return;
        }
        getBinding().btnPro.setVisibility(View.GONE);
    }

    @Override
    public Function1<LayoutInflater, ActivityWifiBoosterStartPageBinding> getBindingInflater() {
        return ActivityWifiBoosterStartPageBinding::inflate;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.color_theme_wifibooster;
    }

    public final void startScan() {
        // Hiding the scan button also stops a second tap, so each page queues at most one delayed
        // result ad.
        getBinding().animationView.playAnimation();
        // INVISIBLE, so the button keeps its space and the layout does not shift while the text
        // appears.
        getBinding().btnScanNow.setVisibility(View.INVISIBLE);
        getBinding().tvDeletingFiles.setVisibility(View.VISIBLE);
        // The result ad is shown AdService.DELAY_MILLIS after the scan starts. The no-argument
        // Handler posts to the thread that created this activity, the UI thread.
        resultAdHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                WifiBoosterStartPageActivity.this.showResultAd();
            }
        }, AdService.DELAY_MILLIS);
    }

    /**
     * Uses the adService created in initAds. onAdEvent then takes over once the ad ends.
     */
    public final void showResultAd() {
        AdService adService2 = this.adService;
        if (adService2 != null) {
            // Placement "wifi_booster", the EventTracker ad config and screen
            // "WifiBooster_BannerMedium"; 500 and 0 go to AdService unchanged.
            adService2.showInterstitial("wifi_booster", EventTracker.AdConfig.get(), "WifiBooster_BannerMedium", 500, 0);
            return;
        }
        // The throw call always throws, so the plain throw after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("adService");
        throw null;
    }

    public final void openPro() {
        Log.d(getLocalClassName(), "Open Pro");
        PaidVersionChecker purchaseChecker = FeatureRegistry.INSTANCE.getPaidVersionChecker();
        // With no checker registered, openPro only logs.
        if (purchaseChecker != null) {
            // Function reference to updateProButtonVisibility, run once the purchase flow returns
            final class UpdateProButtonAction extends FunctionReferenceImpl implements Function0 {
                UpdateProButtonAction(WifiBoosterStartPageActivity activity) {
                    // Records arity 0, this activity as receiver, and the referenced method's name
                    // and signature; update reads the receiver back and casts it to this activity.
                    super(0, activity, WifiBoosterStartPageActivity.class, "updateProButtonVisibility", "updateProButtonVisibility()V", 0);
                }

                public final void update() {
                    WifiBoosterStartPageActivity.updateProButtonVisibilityOf((WifiBoosterStartPageActivity) receiver);
                }

                @Override
                public Object invoke() {
                    update();
                    return Unit.INSTANCE;
                }
            }
            final UpdateProButtonAction updateAction = new UpdateProButtonAction(this);
            // The subscription flow gets the reference's invoke as its callback, so
            // updateProButtonVisibility runs through updateProButtonVisibilityOf.
            purchaseChecker.openSubscription(this, updateAction::invoke);
        }
    }

    @Override
    public void setupContent(ActivityWifiBoosterStartPageBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The toolbar becomes the action bar, so getSupportActionBar is expected to be non-null.
        // Each checkNotNull throws if it is not. The title is hidden and the white back icon is
        // shown as the up indicator.
        setSupportActionBar(binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar);
        supportActionBar.setDisplayShowTitleEnabled(false);
        ActionBar supportActionBar2 = getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar2);
        supportActionBar2.setHomeAsUpIndicator(R.drawable.ic_back_white);
        ActionBar supportActionBar3 = getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar3);
        supportActionBar3.setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionBar4 = getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar4);
        supportActionBar4.setDisplayShowHomeEnabled(true);
        ActionBar supportActionBar5 = getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar5);
        supportActionBar5.setDisplayShowTitleEnabled(false);
        binding.btnPro.setOnClickListener(this);
        binding.btnScanNow.setOnClickListener(this);
        // The pro button follows the checker from the start, as on the other screens.
        updateProButtonVisibility();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Intrinsics.checkNotNullParameter(adEvent, "p0");
        // Each string and the application context are checked non-null. checkNotNull on
        // homeActivityClassName throws if the registry names no home activity.
        String titleBar = getResources().getString(R.string.wifi_booster_name);
        Intrinsics.checkNotNullExpressionValue(titleBar, "resources.getString(R.string.wifi_booster_name)");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        String homeActivityClassName = FeatureRegistry.INSTANCE.getHomeActivityClassName();
        Intrinsics.checkNotNull(homeActivityClassName);
        String completeText = getString(R.string.wifi_booster_success);
        Intrinsics.checkNotNullExpressionValue(completeText, "getString(R.string.wifi_booster_success)");
        // The final screen gets the home activity class, feature key "wifi_booster", the title,
        // the success text, "boosted" and the banner name "WifiBooster_BannerMedium".
        FinalScreenBuilder finalScreenBuilder = new FinalScreenBuilder(applicationContext, homeActivityClassName, "wifi_booster", titleBar, completeText, "boosted", "WifiBooster_BannerMedium");
        String description = getString(R.string.wifi_booster_success_desc);
        Intrinsics.checkNotNullExpressionValue(description, "getString(R.string.wifi_booster_success_desc)");
        finalScreenBuilder.setDescription(description);
        finalScreenBuilder.setThemeColor(R.color.color_theme_wifibooster);
        finalScreenBuilder.show();
        // finish removes the start page so the final screen does not lead back to it.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the two bound buttons. A click from any other view
        // is ignored.
        if (Intrinsics.areEqual(view, getBinding().btnPro)) {
            openPro();
        } else if (Intrinsics.areEqual(view, getBinding().btnScanNow)) {
            startScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token clears every pending post on this handler, including the delayed
        // showResultAd.
        resultAdHandler.removeCallbacksAndMessages(null);
        AdService adService2 = this.adService;
        if (adService2 != null) {
            adService2.destroy();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adService");
            throw null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only the toolbar up/home item is handled, and it takes the default back path.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
