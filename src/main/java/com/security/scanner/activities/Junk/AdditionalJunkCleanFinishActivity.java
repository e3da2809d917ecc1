/*
 * Shows the result of one cleaning pass and offers to clear the cache of the next ten apps by
 * reported size. onCreate reads the package-to-size map and the previously cleared size from the
 * intent, sorts the map largest first, and initViews drops the ten entries already cleaned and
 * shows the total of the next ten. Tapping clean either hands those ten packages to
 * JunkCleaningService, with this activity as the listener for its callbacks, or runs the overlay
 * service and moves straight to JunkCleanFinishActivity. After a successful service clean an
 * interstitial is shown, and its ad event decides between reopening this screen for another batch
 * and the final screen.
 */
package com.security.scanner.activities.Junk;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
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
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.junk.JunkCleaningService;
import com.security.scanner.junk.listener.ScanListener;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.notification.CacheCleanAnalytics;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.notification.SystemDialogWatcher;
import com.security.scanner.services.overlay.JunkCleanOverlayService;
import lib.core.base.home.feature.data.EventTracker;
import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AdditionalJunkCleanFinishActivity extends androidx.appcompat.app.AppCompatActivity implements ScanListener, AdListener {

    @BindView(R.id.extra_clean)
    ConstraintLayout buttonClean;

    @BindView(R.id.btn_pro)
    AppCompatImageView buttonPro;

    @BindView(R.id.btn_cancel)
    AppCompatImageView buttonCancel;

    @BindView(R.id.cleared_value)
    TextView tvCleared;

    @BindView(R.id.extra_junk_value)
    TextView tvExtraJunk;

    private ScanPreferences prefs;
    /**
     * Package name to cache size, ordered largest first by onCreate; after trimCacheMap its first
     * ten entries are the batch the clean button will process.
     */
    private Map<String, Long> cacheMap;
    private Map<String, String> appMap;
    private SystemDialogWatcher systemDialogWatcher;
    /**
     * Size reported by the previous pass and shown in tvCleared; finalCleanedSize holds the size
     * from this pass's onCleanResult and is what gets forwarded onward.
     */
    private long cleanedSize;
    AdService adService;

    private long finalCleanedSize;
    private void initViews() {
        loadBannerAd();
        // Trimming must happen before the sum below, otherwise the extra-junk label would total
        // the ten apps that were just cleaned.
        trimCacheMap();

        tvCleared.setText(DialogHelper.formatSize(cleanedSize));
        tvExtraJunk.setText(DialogHelper.formatSize(sumCacheSizes(10)));

        buttonCancel.setOnClickListener(v -> onCancelClicked(v));
        buttonClean.setOnClickListener(v -> onCleanClicked(v));

        // Created last, but showAdThenFinish, clearAppCaches and onCleanResult all read it, so
        // none of them may run before initViews.
        prefs = new ScanPreferences(this);
    }

    /**
     * Adds the first itemsCount sizes in map order, or fewer if the map is shorter; sizes 50, 30,
     * 20 with itemsCount 2 give 80. Passing cacheMap.size() sums everything, and a count of 0
     * never matches the counter, so it sums everything too.
     */
    private long sumCacheSizes(int itemsCount) {
        if (cacheMap == null)
            return 0;
        int i = 0;
        long size = 0;
        for (long itemSize : cacheMap.values()) {
            size += itemSize;
            i++;
            if (i == itemsCount)
                break;
        }
        return size;
    }

    private void openMainActivity() {
        Intent i = new Intent(this, MainActivity3.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        JunkCleaningService.onNavigatedAway();
    }

    private void loadBannerAd() {
        // The same AdService instance later shows the interstitial in onCleanResult and is
        // released in onDestroy.
        adService = new AdService(this, true);
        new AdBannerLoader(this, "JunkCleanFinish", getResources().getColor(R.color.colorPrimary), AdSize.MEDIUM_RECTANGLE, "junk_clean", EventTracker.AdConfig.getInstance(), "CleanJunk_Banner",  this::addAdView);
    }

    private void onCancelClicked(View v) {
        openMainActivity();
    }

    private void onCleanClicked(View v) {
        clearAppCaches();
    }


    /**
     * Removes the ten largest entries when more than ten exist; with 25 entries, 15 remain and the
     * largest of those become the next batch. With ten or fewer entries nothing is removed.
     */
    private void trimCacheMap() {
        if (cacheMap == null)
            return;
        final int count = 10;
        int cacheMapSize = cacheMap.size();

        if (cacheMapSize > count) {
            // The keys are copied into an array first, so removeAll works from a snapshot rather
            // than the key set it is changing.
            cacheMap.keySet().removeAll(Arrays.asList(cacheMap.keySet().toArray()).subList(0, count));
        }
    }


    /**
     * Reopens this activity with the current map, whose first ten entries are the batch just
     * cleaned; the new instance sorts and trims again, so those ten drop off.
     */
    private void openAdFinishScreen(long cleanedRealSize) {
        Intent data = new Intent(this, AdditionalJunkCleanFinishActivity.class);
        data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        data.putExtra("cache_app", (Serializable) cacheMap);
        data.putExtra("app_map", (Serializable) appMap);
        data.putExtra("real_cleaned_size", cleanedRealSize);
        startActivity(data);
        JunkCleaningService.onNavigatedAway();

        finish();
    }

    private void openFinalScreen(long cleanedRealSize) {
        Intent data = new Intent(this, JunkCleanFinishActivity.class);
        data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        data.putExtra("real_cleaned_size", cleanedRealSize);
        startActivity(data);
        JunkCleaningService.onNavigatedAway();

        finish();
    }

    /**
     * Returns a LinkedHashMap whose iteration order is by descending value, so {a=5, b=9, c=1}
     * iterates b, a, c; null input gives null.
     */
    private Map<String, Long> sortByValueDesc(Map<String, Long> map) {
        if (map == null) {
            return null;
        } else {
            List<Entry<String, Long>> list = new LinkedList<>(map.entrySet());
            Map<String, Long> result = new LinkedHashMap<>();

            Collections.sort(list, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

            for (Entry<String, Long> entry : list) {
                result.put(entry.getKey(), entry.getValue());
            }

            return result;
        }
    }


    @Override
    public void onAdEvent(AdEvent event) {
        // Any ad event, whatever its kind, moves the flow on to the next screen.
        showAdThenFinish();
    }

    @Override
    public void onPackageFound(String packageName) {
        Log.d("JunkCleanFinish", "openAppSettings for package \"" + packageName + "\"");
        Intent intentOpenAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intentOpenAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        intentOpenAppSettings.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentOpenAppSettings.setData(Uri.parse("package:" + packageName));
        startActivityForResult(intentOpenAppSettings, 0);
    }

    @Override
    public void onCleanResult(boolean cancelled, boolean hasIssues, long realClearedSize) { // finished
        Log.d("JunkCleanFinish", "finishRetreivingAppInfo");
        // Stored so showAdThenFinish can forward it once the interstitial produces an ad event.
        finalCleanedSize = realClearedSize;
        // Logs the total of all remaining entries, the total of the batch of ten, and the size the
        // service actually measured.
        CacheCleanAnalytics.logCacheCleanCompleted(sumCacheSizes(cacheMap.size()), sumCacheSizes(10), realClearedSize, cancelled, hasIssues, false);
        if (cancelled) {
            Intent intent = new Intent(this, MainActivity3.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            JunkCleaningService.onNavigatedAway();
        } else {
            prefs.setLastCleanTime(new Date().getTime());
            // No navigation happens here on success; the flow continues only when onAdEvent fires.
            adService.showInterstitial("junk_clean", EventTracker.AdConfig.getInstance(), "CleanJunk_Interstitial");
        }

        // systemDialogWatcher is created only on the service-enabled path in clearAppCaches.
        systemDialogWatcher.unregister();
    }
    @Override
    public void onCleanFailed(String packageName, int failedCount) {
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity; MainActivity3 is then brought forward, reusing an
        // existing instance thanks to the flags.
        super.onBackPressed();
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_extra_junk_clean_finish);
        ButterKnife.bind(this); //bind views
        if (getIntent() != null) {
            // Sorting here fixes the largest-first order that trimCacheMap, sumCacheSizes and
            // clearAppCaches all depend on.
            cacheMap = sortByValueDesc((HashMap<String, Long>)getIntent().getSerializableExtra("cache_app"));
            appMap = (HashMap<String, String>)getIntent().getSerializableExtra("app_map");
            cleanedSize = getIntent().getLongExtra("real_cleaned_size", 56000);
        }
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        adService.destroy();
        if (systemDialogWatcher != null) {
            systemDialogWatcher.unregister();
        }
        systemDialogWatcher = null;
    }

    public void showAdThenFinish() {
        Log.d("JunkCleanFinish", "Finish showing ad");
        // More than ten entries are required because the next instance trims ten on creation, so
        // at least one app must remain to offer.
        if (prefs.canClearAdditional() && cacheMap.keySet().size() > 10) {
            openAdFinishScreen(finalCleanedSize);
        } else {
            openFinalScreen(finalCleanedSize);
        }

    }

    private void addAdView(AdView adView) {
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

    private void stopOverlayService() {
        Intent intent = new Intent(this, JunkCleanOverlayService.class);
        stopService(intent);
    }

    /**
     * Path without the cleaning service: reports the estimated total of the batch rather than a
     * measured size, and logs zeros for the analytics sizes.
     */
    private void finishCleanAndNavigate() {
        CacheCleanAnalytics.logCacheCleanCompleted(0, 0, 0, false,false,true);
        prefs.setLastCleanTime(new Date().getTime());
        Intent data = new Intent(this, JunkCleanFinishActivity.class);
        data.putExtra("real_cleaned_size", sumCacheSizes(10));
        startActivity(data);

        // The overlay is stopped 500 ms after the finish screen is started, so it stays up during
        // the switch.
        new Handler(getMainLooper()).postDelayed(this::stopOverlayService, 500);
    }

    private void clearAppCaches() {
        Log.d("JunkCleanFinish", "run clearAppCaches()");
        // An empty or missing map leaves the button without effect.
        if (cacheMap == null || cacheMap.size() <= 0) {
            return;
        }
        prefs.setLastScanningJunk(0L);
        Log.d("JunkCleanFinish", "cacheMap exists, size: " + cacheMap.size());

        // Takes the first ten entries in size order; the HashMap does not keep that order for the
        // service.
        Map<String, Long> shortCacheMap = new HashMap<>();

        for (Entry<String, Long> item : cacheMap.entrySet()) {
            shortCacheMap.put(item.getKey(), item.getValue());
            if (shortCacheMap.size() == 10) {
                break;
            }
        }

        // With the service enabled, cleaning is done through it and its callbacks; otherwise only
        // the overlay is shown and the flow moves on after a fixed delay.
        if (JunkCleaningService.isEnabled()) {
            CacheCleanAnalytics.logCacheCleanStarted(false);
            if (systemDialogWatcher == null) {
                // Closing the system dialogs (Home, Recents) only raises the service's cancel flag.
                systemDialogWatcher = new SystemDialogWatcher(this, () -> JunkCleaningService.setCancelled(true));
            }
            systemDialogWatcher.register();
            JunkCleaningService.clearCaches(shortCacheMap, this, appMap, DialogHelper.getCleanOptions(this));
        } else {
            CacheCleanAnalytics.logCacheCleanStarted(true);
            Intent intent = new Intent(this, JunkCleanOverlayService.class);
            startService(intent);

            // The overlay service gets 600 ms to start before navigation.
            new Handler(getMainLooper()).postDelayed(() -> finishCleanAndNavigate(), 600);
        }
    }
}
