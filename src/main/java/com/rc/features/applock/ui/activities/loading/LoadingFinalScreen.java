/*
 * Shows a loading layout, schedules an interstitial ad 4 s later on the main thread, and when the
 * ad service reports any event through onAdEvent, opens the app-lock final screen and closes
 * itself. The AdService is created in scheduleInterstitialAd, which onCreate calls after setting
 * the layout. onDestroy drops pending delayed posts before destroying that service. The static
 * getAdService accessor throws if the field was never set.
 */
package com.rc.features.applock.ui.activities.loading;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import app.applock.AppLockFeature;
import app.applock.AppManager;
import lib.features.modules.applock.R;
import app.applock.StringResIds;
import lib.features.modules.applock.databinding.ApplockActivityLoadingFinalBinding;
import lib.core.base.home.feature.data.EventTracker.AdConfig;

import com.rc.features.common.finalscreen.FinalScreenBuilder;

import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;

public final class LoadingFinalScreen extends AppCompatActivity implements AdListener {

    private ApplockActivityLoadingFinalBinding binding;
    /**
     * Set in scheduleInterstitialAd. Both the delayed show call and onDestroy read it, and each
     * throws an UninitializedPropertyAccessException if it is still null.
     */
    private AdService adService;
    /**
     * One handler owns every delayed post of this screen, so onDestroy can drop them all at once
     * with a null token.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Shows the interstitial a few seconds after the screen opens
    private final void scheduleInterstitialAd() {
        this.adService = new AdService(this, true);
        // Posted to the main looper, so the show call runs on the UI thread 4000 ms (4 s) after
        // onCreate, unless onDestroy removed it first.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                LoadingFinalScreen.getAdService(LoadingFinalScreen.this).showInterstitial("app_lock", AdConfig.get(), "AppLockApply_Interstitial");
            }
        }, 4000L);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Intrinsics.checkNotNullParameter(adEvent, "params");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Built on the application context rather than this activity, which finishes right after
        // show.
        FinalScreenBuilder finalScreenBuilder = new FinalScreenBuilder(applicationContext, AppManager.Companion.getMainActivityName(), AppLockFeature.INSTANCE.getId(), getString(R.string.applock_app_name), getString(R.string.applock_settings_applied), "app_lock", "AppLock_FinalScreen");
        finalScreenBuilder.setThemeColor(StringResIds.themeColorRes);
        finalScreenBuilder.show();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ApplockActivityLoadingFinalBinding inflate = ApplockActivityLoadingFinalBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "ApplockActivityLoadingFi\u2026g.inflate(layoutInflater)");
        this.binding = inflate;
        // checkNotNullExpressionValue already rejected null, so this branch always runs, and the
        // ad is scheduled only after the layout is set.
        if (inflate != null) {
            setContentView(inflate.getRoot());
            scheduleInterstitialAd();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks before destroying the service keeps the 4 s post from calling
        // showInterstitial on a destroyed service.
        handler.removeCallbacksAndMessages(null);
        AdService adService2 = this.adService;
        if (adService2 != null) {
            adService2.destroy();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adService");
            throw null;
        }
    }

    /**
     * Static accessor used by the anonymous Runnable. It throws instead of returning null when
     * scheduleInterstitialAd has not run.
     */
    public static final AdService getAdService(LoadingFinalScreen loadingFinalScreen) {
        AdService adService2 = loadingFinalScreen.adService;
        if (adService2 != null) {
            return adService2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adService");
        throw null;
    }
}
