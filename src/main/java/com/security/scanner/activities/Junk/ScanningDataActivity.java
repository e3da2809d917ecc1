/*
 * Scans installed apps for cache size, shows an estimated junk total, and starts cleaning it.
 * onCreate builds the stop dialog, banner loader and preferences, then startScanningOrResume
 * either reuses the static result of a scan less than 90 seconds old or runs runScan on a new
 * thread. runScan fills the static appCacheSizes and appLabels maps, through StorageStatsManager
 * from Android O on or a reflective getPackageSizeInfo callback below it, while a HandlerThread
 * timer ticks a percent. updateScanProgress shows the lower of the timer and the real share of
 * scanned apps, and at 100 shows the result. Cleaning goes through JunkCleaningService or an
 * overlay service, and its callbacks lead to a finish screen.
 */
package com.security.scanner.activities.Junk;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.animations.ArcProgress;
import com.security.scanner.junk.JunkCleaningService;
import com.security.scanner.junk.apps.AppInfo;
import com.security.scanner.junk.apps.AppLister;
import com.security.scanner.junk.apps.SizeObserver;
import com.security.scanner.junk.listener.ScanListener;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.notification.AnimationHelper;
import com.security.scanner.notification.util.CacheSizeMap;
import com.security.scanner.notification.ColorUtils;
import com.security.scanner.notification.SystemDialogWatcher;
import com.security.scanner.notification.FileSizeFormatter;
import com.security.scanner.notification.CacheCleanAnalytics;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.services.overlay.JunkCleanOverlayService;
import lib.core.base.home.feature.data.EventTracker;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;

public class ScanningDataActivity extends Activity implements ScanListener, AdListener {
    /**
     * Package name prefixes dropped from the scan by filterExcludedPackages; a plain startsWith
     * match, so any name beginning with one of these strings is skipped.
     */
    private static List<String> excludedPackagePrefixes = new ArrayList<>();

    static {
        excludedPackagePrefixes.add("com.android");
        excludedPackagePrefixes.add("com.security.scanner");
    }

    AlertDialog stopScanDialog;
    @BindView(R.id.btn_clean_up)
    Button btnCleanUp;
    @BindView(R.id.issue_cache)
    TextView issue_cache;
    @BindView(R.id.view_scanning_progress)
    View layoutScanningProcess;
    @BindView(R.id.layout_scanning_no_junk)
    ConstraintLayout layoutScanningNoJunk;
    @BindView(R.id.layout_scanning_result)
    ConstraintLayout layoutScanningResult;
    @BindView(R.id.btn_cancel)
    AppCompatImageView btn_cancel;
    @BindView(R.id.scan_progress)
    ArcProgress scanningProgress;
    private Handler backgroundHandler;
    @BindView(R.id.tv_scanning_info)
    TextView tv_scanning_info;
    /**
     * Created on the main thread, so it handles messages on the main looper; it only logs code 100
     * (one package done) and 200 (loop over all packages done) and ignores any other code.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = null;
            switch (msg.what) {
                case 100:
                    message = "FETCH_PACKAGE_SIZE_COMPLETED";
                    break;
                case 200:
                    message = "ALL_PACKAGE_SIZE_COMPLETED";
                    break;
                default:
                    return;
            }

            Log.d("SScanner-ScanningData", message);
        }
    };
    private Method freeStorageMethod;
    /**
     * These three are static, so they outlive this activity instance; the resume path in
     * startScanningOrResume shows totalJunkSize from an earlier scan without rescanning.
     */
    private static long totalJunkSize;
    private static Map<String, Long> appCacheSizes;
    private static Map<String, String> appLabels;
    /**
     * Sizes of app plus data bytes per package, collected during the scan but not read back in
     * this class.
     */
    private LinkedList<Long> cacheSizeList;
    /**
     * Cleaned size from onCleanResult, held until onAdFinished opens a finish screen with it;
     * stays 0 if no result came.
     */
    private long pendingCleanedSize;
    /**
     * Set by showScanResult; stops onScanComplete from running twice and stops showBannerAd from
     * activating the tracker after the scan.
     */
    private boolean scanFinished = false;
    private ScanPreferences junkPrefs;
    private SampleBuffer scanTracker;
    private Animation scaleAnimation;
    private SystemDialogWatcher systemDialogWatcher;
    AdService adService;
    @BindView(R.id.scan_animation)
    LottieAnimationView scanAnimation;

    /**
     * Timer percent from 0 to 100, written on the background HandlerThread and read on the UI
     * thread, hence volatile.
     */
    private volatile int scanProgressPercent = 0;

    /**
     * Apps whose sizes are in. Counted on the scan thread, or on the binder threads of the legacy
     * callbacks, and read on the UI thread.
     */
    private final AtomicInteger scannedPackages = new AtomicInteger();

    /**
     * A stored timestamp of 0 gives a diff of 0 and so 0 seconds, which forces a new scan.
     * Math.abs makes a timestamp in the future count by its distance from now.
     */
    private void startScanningOrResume() {
        try {
            long timestamp = junkPrefs.getLastScanningJunk();

            long diff = timestamp;
            if (diff != 0)
                diff = Math.abs(new Date().getTime() - diff);

            long secondsPast = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);

            // Scanned recently: show the previous result
            if (secondsPast > 0 && secondsPast <= 90) {
                issue_cache.setText("~ " + DialogHelper.formatSize(totalJunkSize));
                scanningProgress.setVisibility(View.GONE);
                issue_cache.setTextColor(ColorUtils.getColorCompat(getResources(), R.color.HighRiskColor));
                AnimationHelper.applyElasticAnimation(issue_cache, scaleAnimation);
                showScanResult();
                tv_scanning_info.setText(getResources().getString(R.string.junk_to_clean));
            } else { // More than 90 seconds from last junk scan
                // Fresh maps and a zero total must be in place before the scan thread starts
                // writing to them.
                appCacheSizes = new CacheSizeMap<>();
                appLabels = new HashMap<>();
                cacheSizeList = new LinkedList<>();
                totalJunkSize = 0L;
                scanningProgress.setVisibility(View.VISIBLE);
                // The scan runs off the UI thread because it queries every package; it posts its
                // progress back with runOnUiThread.
                new Thread(() -> runScan()).start();
            }

        } catch (Exception ex) {
            Log.e("SScanner-ScanningData", "scanningCacheData exception: " + ex.getMessage());
        }
    }

    private void runScan() {
        AppLister appLister = new AppLister(this);
        final ArrayList<AppInfo> apps = appLister.getApps();

        // Filtering happens before the sample array is sized, so the progress denominator counts
        // only apps that are really scanned.
        filterExcludedPackages(apps);

        scanTracker.setSamples(new long[apps.size()]);

        // Runs the first timer tick right here on the scan thread; later ticks come from the
        // HandlerThread every 50 ms.
        startProgressThread();

        PackageManager pm = getPackageManager();
        if (apps == null)
            return;
        for (int i = 0; i < apps.size(); i++) {
            scanTracker.setCursor(i);
            Log.d("SScanner-ScanningData", "SCAN_INFO: progress = " + scanTracker.getCursor());
            ApplicationInfo appinfo = null;
            try {
                appinfo = pm.getApplicationInfo(apps.get(i).packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Labels fall back to "unknown" when the package cannot be found; cleaning later
            // passes these labels to JunkCleaningService.
            String appName = appinfo != null ? pm.getApplicationLabel(appinfo).toString() : "unknown";
            appLabels.put(apps.get(i).packageName, appName);

            // Below Android O the size arrives later through PackageStatsCallback, which does its
            // own counting; from O on the query is synchronous, so the count goes up right after
            // it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                fetchPackageSizeLegacy(pm, apps, i);
            } else {
                queryStorageStats(apps, i);
                scannedPackages.incrementAndGet();
                runOnUiThread(() -> updateScanProgress());
            }
        }
        messageHandler.sendEmptyMessage(200);
    }

    /**
     * Sums one package's cache over every storage volume. Each volume needs a UUID for
     * queryStatsForPackage; a null id means the default internal volume.
     */
    private void queryStorageStats(ArrayList<AppInfo> apps, int i) {
        try {
            Log.d("SScanner-ScanningData", "initCache() PROCESS \"" + apps.get(i).packageName + "\"");
            StorageStatsManager ssm = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = sm.getStorageVolumes();
            UserHandle uh = android.os.Process.myUserHandle();
            for (StorageVolume volume : volumes) {
                String uuidString = volume.getUuid();
                UUID uuid;
                if (uuidString == null) {
                    uuid = StorageManager.UUID_DEFAULT;
                } else {
                    try {
                        uuid = UUID.fromString(uuidString);
                    } catch (IllegalArgumentException ex) {
                        // volume ids that are not UUIDs get a name-based one
                        uuid = UUID.nameUUIDFromBytes(volume.getUuid().getBytes());
                    }
                }
                try {
                    StorageStats ss = ssm.queryStatsForPackage(uuid, apps.get(i).packageName, uh);
                    Log.d("SScanner-ScanningData", "storage stats for app of package name:" + apps.get(i).packageName + " : ");

                    // Caches of 73000 bytes or less are not counted as junk and never enter the
                    // map. A package seen on two volumes adds both amounts, e.g. 100 000 and 200
                    // 000 bytes give 300 000.
                    if (ss.getCacheBytes() > 73000L) {
                        if (appCacheSizes.containsKey(apps.get(i).packageName)) {
                            appCacheSizes.put(apps.get(i).packageName, appCacheSizes.get(apps.get(i).packageName) + ss.getCacheBytes());
                        } else {
                            appCacheSizes.put(apps.get(i).packageName, ss.getCacheBytes());
                        }
                        // The junk total is recomputed from the 10 largest caches after every
                        // addition.
                        totalJunkSize = sumTopCacheSizes(10);
                        scanTracker.addSample(ss.getCacheBytes());
                        scanTracker.setJunkTotal(totalJunkSize);
                        Log.d("SScanner-ScanningData", "SCAN_INFO: add cache value = " + ss.getCacheBytes());
                    }
                    // Refreshes the display even when this volume added no junk, so the real
                    // percent keeps pace with the count.
                    runOnUiThread(() -> updateScanProgress());
                    long size = ss.getAppBytes() + ss.getDataBytes();
                    if (size > 0) {
                        cacheSizeList.add(size);
                    }

                    Log.d("SScanner-ScanningData", "getAppBytes:" + Formatter.formatShortFileSize(this, ss.getAppBytes())
                            + " getCacheBytes:" + Formatter.formatShortFileSize(this, ss.getCacheBytes())
                            + " getDataBytes:" + Formatter.formatShortFileSize(this, ss.getDataBytes()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            messageHandler.sendEmptyMessage(100);
        } catch (Exception e) {
            Log.e("SScanner-ScanningData", "initCache exception: " + e.getMessage());
        }
    }

    /**
     * Calls the hidden getPackageSizeInfo by reflection; the sizes then arrive on a binder thread
     * in PackageStatsCallback.
     */
    private void fetchPackageSizeLegacy(PackageManager pm, ArrayList<AppInfo> apps, int i) {
        try {
            pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(pm, apps.get(i).packageName, new PackageStatsCallback());
        } catch (Exception e) {
            Log.d("SScanner-ScanningData", "getPackageSizeInfo exception: " + e.getMessage());
            e.printStackTrace();
            // No callback comes for this app.
            scannedPackages.incrementAndGet();
            runOnUiThread(() -> updateScanProgress());
        }
    }

    /**
     * Receives one package's sizes on the legacy path and applies the same 73000-byte threshold
     * and top-10 total as queryStorageStats; it reaches the map through the static
     * getCacheSizeMap.
     */
    public class PackageStatsCallback extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            final SizeObserver mSizeObs = new SizeObserver();
            mSizeObs.onPackageName(pStats.packageName);
            mSizeObs.onDataSize(pStats.dataSize);
            mSizeObs.onCacheSize(pStats.cacheSize);

            if (pStats.cacheSize > 73000L) {
                if (getCacheSizeMap().containsKey(pStats.packageName)) {
                    getCacheSizeMap().put(pStats.packageName, (Long) getCacheSizeMap().get(pStats.packageName) + pStats.cacheSize);
                } else {
                    getCacheSizeMap().put(pStats.packageName, pStats.cacheSize);
                }
                totalJunkSize = sumTopCacheSizes(10);
                scanTracker.addSample(pStats.cacheSize);
                scanTracker.setJunkTotal(totalJunkSize);
                Log.d("SScanner-ScanningData", "SCAN_INFO: add cache value = " + pStats.cacheSize);
            }

            // Counted on every callback, whatever the size, so the real percent can reach 100 even
            // when no app has junk.
            scannedPackages.incrementAndGet();
            runOnUiThread(() -> updateProgressFromCallback());
            cacheSizeList.add(pStats.dataSize + pStats.codeSize);

            String cacheSize = FileSizeFormatter.formatFileSize(pStats.cacheSize, false);
            String dataSize = FileSizeFormatter.formatFileSize(pStats.dataSize, false);
            String totalCacheSize = FileSizeFormatter.formatFileSize(pStats.dataSize + pStats.cacheSize, false);
            String externalCacheSize = FileSizeFormatter.formatFileSize(pStats.externalCacheSize, false);

            Log.d("SScanner-ScanningData", "initCache() PROCESS \"" + pStats.packageName + "\"");
            Log.d("SScanner-ScanningData", "Cache Size: " + cacheSize);
            Log.d("SScanner-ScanningData", "External Cache Size: " + externalCacheSize);
            Log.d("SScanner-ScanningData", "Data Size: " + dataSize);
            Log.d("SScanner-ScanningData", "Total Cache Size: " + totalCacheSize);
            messageHandler.sendEmptyMessage(100);
        }

        private void updateProgressFromCallback() {
            updateScanProgress();
        }
    }

    /**
     * Called from the timer and from size updates. The shown progress is the lower of the two
     * percents, so it cannot outrun either the timer or the real count.
     */
    private void updateScanProgress() {
        // Percent of apps whose sizes are in. Example: 5 of 20 samples gives 5 * 100 / 20 = 25.
        int newPercent = (scannedPackages.get() * 100 / scanTracker.getSamples().length);

        // Example: timer at 40 and apps at 60 shows 40; timer at 100 and apps at 70 shows 70.
        int progress = Math.min(newPercent, scanProgressPercent);
        scanningProgress.setProgress(progress);
        if (scanProgressPercent < newPercent) {
            // While the timer lags, the total ramps with it. Example: a junk total of 5 000 000
            // bytes at timer 40 shows 5 000 000 / 100 * 40 = 2 000 000.
            issue_cache.setText("~ " + DialogHelper.formatSize(scanTracker.getJunkTotal() / 100 * scanProgressPercent));
        } else {
            issue_cache.setText("~ " + DialogHelper.formatSize(scanTracker.getJunkTotal()));
        }

        // The result appears 300 ms after progress reaches 100, and that takes at least 100 timer
        // ticks of 50 ms, about 5 seconds.
        if (progress == 100) {
            new Handler(getMainLooper()).postDelayed(() -> {
                onScanComplete();
            }, 300);
        }
    }

    private void onScanComplete() {
        // Timer ticks and size updates can each post it once both are at 100.
        if (scanFinished)
            return;
        scanningProgress.setVisibility(View.GONE);
        if (scanTracker.getJunkTotal() > 0L) {
            issue_cache.setShadowLayer(25.0F, 0.0F, 0.0F, getResources().getColor(R.color.textRedShadow));
            AnimationHelper.applyElasticAnimation(issue_cache, scaleAnimation);
        }
        // The timestamp is stored only when junk was found, so a scan that finds nothing is redone
        // on the next visit.
        if (totalJunkSize > 0L) {
            junkPrefs.setLastScanningJunk(new Date().getTime());
        }
        showScanResult();
        tv_scanning_info.setText(getResources().getString(R.string.junk_to_clean));
    }

    /**
     * Drives the fake progress from 0 to 100, one step per 50 ms, on its own HandlerThread; when
     * it reaches 100 the thread's looper is quit.
     */
    private void startProgressThread() {
        scanProgressPercent = 0;
        HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        Runnable progressThread = new Runnable() {
            @Override
            public void run() {
                if (scanProgressPercent < 100) {
                    ++scanProgressPercent;
                    runOnUiThread(() -> updateUi());
                    // backgroundHandler is cleared in onDestroy, where its pending ticks are also
                    // removed.
                    backgroundHandler.postDelayed(this, 50);
                } else {
                    backgroundThread.quit();
                }
            }

            private void updateUi() {
                updateScanProgress();
            }
        };
        progressThread.run();
    }

    private void onNoJunkClicked(View v) {
        finish();
    }

    private void onCleanButtonClicked(View v) {
        cleanAppCaches();
    }

    private void showBannerAd(AdView bannerAdView) {
        // The banner stand-in hands over no view.
        if (bannerAdView == null)
            return;
        FrameLayout adLayout = findViewById(R.id.adViewContainer);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred both ways inside the container.
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        adLayout.addView(bannerAdView, lp);
        bannerAdView.setVisibility(View.VISIBLE);

        // The tracker is marked active only while the scan is still running.
        if (!scanFinished)
            scanTracker.setActive(true);
    }

    /**
     * Sums the cacheItems largest values, since the map iterates largest first. Passing the map
     * size sums everything. Passing 0 also sums everything, because the count never equals
     * 0 after an increment.
     */
    private long sumTopCacheSizes(int cacheItems) {
        long sum = 0;
        int itemCount = 0;
        for (long cacheVal : appCacheSizes.values()) {
            sum += cacheVal;
            itemCount++;
            // Example: values 5, 3 and 2 in that order with cacheItems 2 stop after the second
            // value and return 8.
            if (itemCount == cacheItems)
                break;
        }
        return sum;
    }

    /**
     * Does nothing at 30 entries or fewer. Otherwise it keeps the 30 largest caches, the first 30
     * keys of the map's iteration order.
     */
    private void trimCacheMap() {
        if (appCacheSizes.size() > 30) {
            // Keys at positions 30 and after in iteration order are removed through the key set,
            // which also drops their entries. Example: 35 entries lose the last 5.
            appCacheSizes.keySet().removeAll(Arrays.asList(appCacheSizes.keySet().toArray())
                    .subList(30, appCacheSizes.size()));
        }
    }

    private void initDefaults() {
    }

    @OnClick
    public void onCleanClicked() {
        cleanAppCaches();
    }

    private void onStopDialogConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Does nothing unless the scan found at least one cache. Clearing the stored timestamp to 0
     * makes the next visit rescan instead of showing the old total.
     */
    private void cleanAppCaches() {
        Log.d("SScanner-ScanningData", "run clearAppCaches()");

        if (appCacheSizes != null && appCacheSizes.size() > 0) {
            junkPrefs.setLastScanningJunk(0L);
            Log.d("SScanner-ScanningData", "cacheMap exists, size: " + appCacheSizes.size());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (appCacheSizes.size() > 30) {
                    trimCacheMap();
                    Log.d("SScanner-ScanningData", "cacheMap cutted, size: " + appCacheSizes.size());
                }

                // Only the 10 largest caches, first in iteration order, go to the cleaning service.
                Map<String, Long> midList = new HashMap<>();
                for (Map.Entry<String, Long> entry : appCacheSizes.entrySet()) {
                    midList.put(entry.getKey(), entry.getValue());
                    if (midList.size() == 10) {
                        break;
                    }
                }
                if (JunkCleaningService.isEnabled()) {
                    CacheCleanAnalytics.logCacheCleanStarted(false);
                    // The watcher is made once and reused; its callback cancels the running clean
                    // through JunkCleaningService.setCancelled.
                    if (systemDialogWatcher == null) {
                        systemDialogWatcher = new SystemDialogWatcher(this, () -> JunkCleaningService.setCancelled(true));
                    }
                    systemDialogWatcher.register();
                    // The service reports back through onCleanFailed and onCleanResult, since this
                    // activity is passed as the listener.
                    JunkCleaningService.clearCaches(midList, this, appLabels, DialogHelper.getCleanOptions(this));
                } else {
                    CacheCleanAnalytics.logCacheCleanStarted(true);
                    // Without the enabled service, only the overlay runs and the finish screen
                    // follows 600 ms later, with no per-app clearing.
                    startService(new Intent(this, JunkCleanOverlayService.class));
                    new Handler(getMainLooper()).postDelayed(this::startCleanFinish, 600);
                }
            } else {
                // Below Android M the overlay service starts and runCleaning does the clearing
                // through freeStorageAndNotify.
                CacheCleanAnalytics.logCacheCleanStarted(false);

                startService(new Intent(this, JunkCleanOverlayService.class));
                runCleaning();
            }
        }

    }

    private void stopOverlayService() {
        stopService(new Intent(this, JunkCleanOverlayService.class));
    }

    @OnClick
    public void onCancelClicked() {
        showStopDialog();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // Any ad event, whatever its kind, moves on to the finish screen.
        onAdFinished();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_scanning_data_new);

        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        initDefaults();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.stop_scanning));
        builder.setPositiveButton(getString(R.string.ok),
                (dialog, which) ->
                        onStopDialogConfirmed(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), null);
        // The dialog must exist before startScanningOrResume, because showScanResult reads and
        // retitles it.
        stopScanDialog = builder.create();

        adService = new AdService(this, true);
        Log.d("SScanner-ScanningData", "densityDpi = " + DialogHelper.getDensityDpi(this));
        // When the banner loads, it is handed to showBannerAd.
        new AdBannerLoader(this, "SScanner-ScanningData",
                this.getResources().getColor(R.color.colorPrimary), com.google.android.gms.ads.AdSize.LARGE_BANNER,
                "junk_clean", EventTracker.AdConfig.get(),
                "CleanJunk_Banner", this::showBannerAd);

        // The tracker, the animation and the preferences are all read by startScanningOrResume, so
        // they are created before it runs.
        scanTracker = new SampleBuffer();
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);

        // Preferences
        junkPrefs = new ScanPreferences(this);

        startScanningOrResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adService.destroy();
        if (systemDialogWatcher != null) {
            systemDialogWatcher.unregister();
        }
        systemDialogWatcher = null;
        if (backgroundHandler != null) {
            // Removes pending timer ticks so no more progress updates are posted after the
            // activity is gone.
            backgroundHandler.removeCallbacksAndMessages(null);
        }
        backgroundHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent for this single-top activity.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the stop dialog instead of closing at once.
        showStopDialog();
    }

    @Override
    public void onCleanFailed(String packageName, int failedCount) {
        Log.e("SScanner-ScanningData", "More than 4 apps is failed to clean cache");
        int reportCount = junkPrefs.getReportCount();
        // Reports only while the stored count is 5 or less; starting from 0, that allows six
        // reports in all.
        if (reportCount <= 5) { // limit the number of reports
            junkPrefs.setReportCount(++reportCount);
            org.smartsdk.reports.cache.CacheCleanReporter.reportFailure(this, packageName, failedCount);
        }
    }

    @Override
    public void onCleanResult(boolean cancelled, boolean hasIssues, long cleanedSpaceSize) {
        Log.d("SScanner-ScanningData", "finishRetreivingAppInfo");
        // Kept for onAdFinished, which runs only after the interstitial and opens the finish
        // screen with this size.
        pendingCleanedSize = cleanedSpaceSize;
        // Logs the sum of all cached sizes found, the tracker's junk total and the size really
        // cleaned.
        CacheCleanAnalytics.logCacheCleanCompleted(sumTopCacheSizes(appCacheSizes.size()), scanTracker.junkTotal, cleanedSpaceSize,
                cancelled, hasIssues, false);
        // When cancelled, the activity returns to the main screen. Otherwise it shows
        // an interstitial, and closing it leads to the finish screen.
        if (cancelled) {
            Intent intent = new Intent(this, MainActivity3.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            JunkCleaningService.onNavigatedAway();
        } else {
            junkPrefs.recordMainClear(new Date().getTime());
            adService.showInterstitial("junk_clean", EventTracker.AdConfig.get(), "CleanJunk_Interstitial");
        }
        systemDialogWatcher.unregister();
    }

    private void showStopDialog() {
        stopScanDialog.show();
    }

    /**
     * Called both after a fresh scan and on the resume path. It marks the scan finished and
     * retitles the dialog, so a back press from now on asks to stop cleaning rather than scanning.
     */
    void showScanResult() {
        scanFinished = true;
        if (stopScanDialog.isShowing())
            stopScanDialog.cancel();
        stopScanDialog.setTitle(getString(R.string.stop_junk_cleaning));
        layoutScanningProcess.setVisibility(View.GONE);
        scanAnimation.setVisibility(View.GONE);

        // With no junk, a tap on the no-junk layout closes the activity; otherwise the map is cut
        // to 30 entries and the clean button shows the total.
        if (totalJunkSize == 0) {
            layoutScanningNoJunk.setVisibility(View.VISIBLE);
            layoutScanningResult.setVisibility(View.GONE);
            btnCleanUp.setVisibility(View.GONE);
            layoutScanningNoJunk.setOnClickListener(v -> onNoJunkClicked(v));
        } else {// found a junk
            trimCacheMap();
            Log.d("SScanner-ScanningData", "scanning junk data complete, apps count: " + appCacheSizes.size());
            Log.d("SScanner-ScanningData", "_doAfterScanWork");

            // show clean-up button
            layoutScanningNoJunk.setVisibility(View.GONE);
            btnCleanUp.setVisibility(View.VISIBLE);
            btnCleanUp.setText(getString(R.string.clean_junk) + " " + DialogHelper.formatSize(totalJunkSize));
            tv_scanning_info.setText(getString(R.string.clean_junk_trash_size));
            btnCleanUp.setOnClickListener(v -> onCleanButtonClicked(v));
        }
    }

    /**
     * Clears activities above an existing finish screen, passes the cleaned size and closes this
     * one.
     */
    private void openCleanFinish(long junkSize) {
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("real_cleaned_size", junkSize);
        startActivity(intent);
        JunkCleaningService.onNavigatedAway();
        finish();
    }

    private void openAdditionalCleanFinish(long junkSize) {

        Intent intent = new Intent(this, AdditionalJunkCleanFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both maps travel as Serializable extras together with the cleaned size.
        intent.putExtra("cache_app", (Serializable) appCacheSizes);
        intent.putExtra("app_map", (Serializable) appLabels);
        intent.putExtra("real_cleaned_size", junkSize);
        startActivity(intent);
        JunkCleaningService.onNavigatedAway();
        finish();
    }

    @Override
    public void onPackageFound(String packageName) {
        Log.d("SScanner-ScanningData", "openAppSettings for package \"" + packageName + "\"");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = Uri.parse("package:" + packageName);
        intent.setData(uri);
        startActivityForResult(intent, 0);
    }


    public void onAdFinished() {
        Log.d("SScanner-ScanningData", "Finish showing ad");
        // Only 10 caches go to the cleaning service, so the extra screen is used when preferences
        // allow it and more than 10 apps have junk.
        if (junkPrefs.canClearAdditional() && appCacheSizes.keySet().size() > 10) {
            openAdditionalCleanFinish(pendingCleanedSize);
        } else {
            openCleanFinish(pendingCleanedSize);
        }
    }

    /**
     * Raw-typed access to the static map for the inner callback; values are cast to Long where it
     * is read.
     */
    static Map getCacheSizeMap() {
        return appCacheSizes;
    }

    public void filterExcludedPackages(List<AppInfo> appInfoList) {
        for (int i = 0; i < appInfoList.size(); i++) {
            for (String packageName : excludedPackagePrefixes) {
                if (appInfoList.get(i).packageName.startsWith(packageName)) {
                    // Removing shifts the rest left, so i-- makes the next pass check the element
                    // that moved into this slot. Example: in [com.android.x, app.y], index 0 is
                    // removed, and app.y is checked at index 0 again.
                    appInfoList.remove(i--);
                    break;
                }
            }
        }
    }

    public void runCleaning() {
        try {
            // Reaches the hidden freeStorageAndNotify by reflection; any failure is logged and the
            // finish screen still follows.
            freeStorageMethod = this.getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);

            StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            for (Map.Entry entry : appCacheSizes.entrySet()) {
                // Each package name is sent by local broadcast to the overlay before its call, so
                // the overlay can show which app is being cleaned.
                broadcastCleanedPackage((String) entry.getKey());
                // Each call asks to free as many bytes as the data partition holds in total,
                // blockCount times blockSize, once per map entry.
                freeStorageMethod.invoke(this.getPackageManager(), (long) stats.getBlockCount() * (long) stats.getBlockSize(), new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) {
                        Log.e("SScanner-ScanningData", (String) entry.getKey() + " cache cleaned");
                    }
                });
            }
        } catch (Exception e) {
            Log.e("SScanner-ScanningData", "runCleaning exception: " + e.getMessage());
            e.printStackTrace();
        }

        // open the finish screen after a delay
        new Handler(getMainLooper()).postDelayed(this::startCleanFinish, 4000);
    }

    private void startCleanFinish() {
        // Logged with zero junk and cleaned sizes and the last flag set, unlike the log in
        // onCleanResult.
        CacheCleanAnalytics.logCacheCleanCompleted(sumTopCacheSizes(appCacheSizes.size()), 0L, 0L,
                false, false, true);
        junkPrefs.recordMainClear(new Date().getTime());
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        // The reported cleaned size is the sum of the 10 largest caches, not a measured amount.
        intent.putExtra("real_cleaned_size", sumTopCacheSizes(10));
        startActivity(intent);
        // The overlay is stopped 500 ms after the finish screen starts.
        new Handler(getMainLooper()).postDelayed(this::stopOverlayService, 500);
    }

    public void broadcastCleanedPackage(String packageName) {
        Log.d("SScanner-ScanningData", "boradcasting junkCleanerOverlay_message");
        Intent intent = new Intent("junkCleanerOverlay_message");
        intent.putExtra("package", packageName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
