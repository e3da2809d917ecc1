/*
 * Shows the newer home screen: storage and RAM gauges, the age of the last scan, a grid of tool
 * buttons with attention flags, and a vertical list of feature tiles. onCreateView binds the views
 * and builds the preference stores. setupViews then wires the last-scan text, the motion
 * listeners, the tile clicks and the feature adapter. onViewCreated fills the gauges once, and
 * each onResume recomputes the flags and refreshes the adapter. Most buttons open features through
 * FeatureRegistry with this fragment as the caller, and permission results return through
 * PermissionResultHandler, whose denial callback disables the feature and redraws the flags.
 */
package com.security.scanner.activities.new_design.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.AntivirusActivity;
import com.security.scanner.activities.new_design.AppManagerActivity;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.misc.AdCircleProgress;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.LockableNestedScrollView;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.misc.TimeUtils;
import com.security.scanner.misc.features.JunkCleanerFeature;
import com.security.scanner.notification.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.core.base.home.feature.FeatureModule;
import lib.common.core.features.registry.FeatureRegistry;
import lib.feature.core.common.promo.adapter.FeatureBigTileAdapter;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;
import lib.toolkit.app.core.permissions.PermissionResultHandler;
import lib.toolkit.app.data.battery.BatteryPreferences;
import lib.toolkit.app.messengers.FeatureHelper;
import app.notifications.NotificationManagerFeature;
import lib.toolkit.app.modules.status.FeatureStatus;

public class HomeFragment2 extends Fragment implements PermissionResultHandler.PermissionCallbacks {

    @BindView(R.id.progress_storage)
    AdCircleProgress progressStorage;

    @BindView(R.id.progress_ram)
    AdCircleProgress progressRam;

    @BindView(R.id.btn_junk_cleaner)
    ImageView btnJunkCleaner;

    @BindView(R.id.btn_antivirus)
    ImageView btnAntivirus;

    @BindView(R.id.btn_cpu_cooler)
    ImageView btnCpuCooler;

    @BindView(R.id.btn_app_manager)
    ImageView btnAppManager;

    @BindView(R.id.btn_battery_optimizer)
    ImageView btnBatteryOptimizer;

    @BindView(R.id.btn_notification)
    ImageView btnNotification;

    @BindView(R.id.btn_clean_now)
    Button buttonDefaultActionSmall;

    @BindView(R.id.text_description_latest_scan)
    TextView textDescLatestScan;

    @BindView(R.id.root_layout)
    MotionLayout rootLayout;

    @BindView(R.id.scroll_content)
    LockableNestedScrollView scrollView;

    @BindView(R.id.iv_flag_junk_cleaner)
    ImageView ivFlagJunkCleaner;

    @BindView(R.id.iv_flag_antivirus)
    ImageView ivFlagAntivirus;

    @BindView(R.id.iv_flag_cpu_cooler)
    ImageView ivFlagCpuCooler;

    @BindView(R.id.iv_flag_app_manager)
    ImageView ivFlagAppManager;

    @BindView(R.id.iv_flag_battery_optimizer)
    ImageView ivFlagBatteryOptimizer;

    @BindView(R.id.iv_flag_notification)
    ImageView ivFlagNotification;

    /**
     * Together with batteryStore, supplies the flag states read by refreshFlags; both are set in
     * onCreateView, before the first onResume.
     */
    private ScanPreferences scanStorage;
    private BatteryPreferences batteryStore;

    @BindView(R.id.feature_list)
    RecyclerView featureList;
    /**
     * Created in setupFeatureList during onCreateView; refreshFlags calls refresh on it at every
     * resume and after a denial.
     */
    FeatureBigTileAdapter featureAdapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_4_trash_cans, container, false);
        ButterKnife.bind(this, view);
        this.scanStorage = new ScanPreferences(this.getContext());
        new FeatureHelper(this.getContext());
        this.batteryStore = new BatteryPreferences(getContext());
        setupViews();
        return view;
    }

    @SuppressLint("StringFormatInvalid")
    private void setupLatestScan() {
        // Besides the text, this wires the small button and the motion listeners, so setupViews
        // relies on it for both.
        buttonDefaultActionSmall.setOnClickListener(this::onAntivirusActionClick);
        setupMotionListeners();
        long lastSavedScan = this.scanStorage.getLastScan();
        // A stored time of 0 or less means no scan has run yet, so the first-analysis prompt is
        // shown. Otherwise the day count fills the status string; a scan three days ago gives "3".
        if (lastSavedScan > 0) {
            Long outdatedInDays = TimeUtils.daysSince(lastSavedScan);
            textDescLatestScan.setText(getContext().getString(R.string.status_last_scan, outdatedInDays.toString()));
        } else {
            textDescLatestScan.setText(this.getContext().getString(R.string.run_first_analysis_to_check_threats));
        }
    }

    private void setupMotionListeners() {
        rootLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                // This funtion is transition listener for root layout
                // We need to disable scrolling when a transition from end to half end starts
                if (startId == R.id.end && endId == R.id.half_end) {
                    // Locking at the start of the end-to-half_end transition keeps the content
                    // still while the layout animates.
                    scrollView.setScrollingEnabled(false);
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // When back to new state, the scroll was incapacitated. We need
                // enable it again
                if (currentId == R.id.end) {
                    scrollView.setScrollingEnabled(true);
                } else {
                    // Any state other than end leaves scrolling locked until the layout returns to
                    // end.
                    scrollView.setScrollingEnabled(false);
                }
            }
        });


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    // Here reaching the top sends the layout to end, and onTransitionCompleted
                    // then enables scrolling.
                    rootLayout.transitionToState(R.id.end);
                }
            }
        });
    }

    private void setupFlagClickListeners() {
        // Antivirus and app manager open their screens directly, and junk cleaning opens its
        // feature instance. The rest look up a feature in FeatureRegistry when clicked.
        btnJunkCleaner.setOnClickListener(this::onJunkCleanerClick);
        btnAntivirus.setOnClickListener(this::onAntivirusTileClick);
        btnCpuCooler.setOnClickListener(this::onCpuCoolerClick);
        btnAppManager.setOnClickListener(this::onAppManagerClick);
        btnBatteryOptimizer.setOnClickListener(this::onBatteryClick);
        btnNotification.setOnClickListener(this::onNotificationClick);
    }

    private void onAntivirusActionClick(View view) {
        openAntivirusScreen("medium");
    }

    private void onJunkCleanerClick(View view) {
        // Passes the activity's simple class name, where the registry-based opens pass the full
        // class name.
        JunkCleanerFeature.instance.open(this.getActivity(), "feature", MainActivity3.class.getSimpleName(), HomeFragment2.this);
    }

    private void onAntivirusTileClick(View view) {
        openAntivirusScreen("medium");
    }

    private void onCpuCoolerClick(View view) {
        // The feature is looked up by id on each click, not cached, so the registry's current
        // entry is what gets opened.
        FeatureRegistry.INSTANCE.findById(FeatureType.CPU_COOLER.getId()).open(getContext(), "HomeIcon", MainActivity3.class.getName(), this);
    }

    private void onAppManagerClick(View view) {
        Log.d("Essentials_Home", "do app manager");
        startActivity(new Intent(getActivity(), AppManagerActivity.class));
    }

    private void onBatteryClick(View view) {
        FeatureRegistry.INSTANCE.findById(FeatureType.BATTERY_SAVER.getId()).open(getContext(), "HomeIcon", MainActivity3.class.getName(), this);
    }

    private void onNotificationClick(View view) {
        FeatureRegistry.INSTANCE.findById(NotificationManagerFeature.INSTANCE.getId()).open(getContext(), "HomeIcon", MainActivity3.class.getName(), this);
    }

    private void setFlagVisible(View view, Boolean isVisible) {
        // GONE removes a flag from the layout, so a hidden flag takes no space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void refreshFlags() {
        // Each flag shows when its store reports something to do; the notification flag shows
        // while the notification manager is not enabled.
        setFlagVisible(ivFlagAntivirus, this.scanStorage.canScan());
        setFlagVisible(ivFlagJunkCleaner, this.scanStorage.isJunkEnabled());
        setFlagVisible(ivFlagBatteryOptimizer, this.batteryStore.canOptimize());
        setFlagVisible(ivFlagCpuCooler, this.scanStorage.canCoolDown());
        setFlagVisible(ivFlagAppManager, this.scanStorage.isAppManagerEnabled());
        setFlagVisible(ivFlagNotification, !FeatureStatus.getInstance().getNotificationManager().isEnabled());

        // The tile list is refreshed together with the flags, so both reflect the same state
        // changes.
        this.featureAdapter.refresh();
    }

    /**
     * Returns the used share of totalMem as a percentage: 1.5 GB available of 6 GB gives 75.0. Any
     * exception, including a null activity after detaching, returns 200 instead.
     */
    private double getUsedRamPercent() {
        double availableRAM = 0.0;
        double totalRAM = 0.0;
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            availableRAM = mi.availMem;
            totalRAM = mi.totalMem;
        } catch (Exception e) {
            Log.d("Essentials_Home", "Can not determine used memory " + e.getMessage());
            return 200;
        }
        // With a totalRAM of 0 the division yields NaN, and the int cast in updateProgress turns
        // that into 0.
        return ((totalRAM - availableRAM) / totalRAM) * 100.0;
    }

    private void setupViews() {
        setupLatestScan();
        setupFlagClickListeners();
        setupFeatureList();
    }

    private void updateProgress() {
        long totalMemory = DialogHelper.getTotalStorage();
        long freeMemory = DialogHelper.getFreeStorage();

        // For example, 128 GB total with 32 GB free gives 96/128 = 0.75, so the storage gauge gets
        // 75.
        int percentUsedStorage = Math.round(((float) (totalMemory - freeMemory) / totalMemory) * 100);
        // The cast drops the fraction, so 75.9 becomes 75; the 200 fallback passes through
        // unchanged.
        int percentUsedRAM = (int) getUsedRamPercent();
        // The gauges are set only here, once per created view; resuming the fragment leaves them
        // unchanged.
        progressStorage.setAdProgress(percentUsedStorage);
        progressRam.setAdProgress(percentUsedRAM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load live info
        updateProgress();
    }

    private void setupFeatureList() {
        // Seven ids in display order, copied into a mutable list.
        List<String> featureIdList = new ArrayList<>(Arrays.asList(
                FeatureType.ANTIVIRUS.getId(),
                FeatureType.MEDIA_CLEANER.getId(),
                FeatureType.CPU_COOLER.getId(),
                FeatureType.BATTERY_SAVER.getId(),
                FeatureType.DUPLICATE_REMOVER.getId(),
                FeatureType.APP_MANAGER.getId(),
                NotificationManagerFeature.INSTANCE.getId()));

        this.featureAdapter = new FeatureBigTileAdapter(getActivity(), "HomeTile", MainActivity3.class.getName(), 2, 5, featureIdList, "home", "HomeTile", this);
        // 2. set layoutManger
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // A vertical LinearLayoutManager shows the tiles one below another.
        this.featureList.setLayoutManager(linearLayoutManager);
        // 3. set adapter
        this.featureList.setAdapter(this.featureAdapter);
    }

    public void openAntivirusScreen(String source) {
        Log.d("Essentials_Home", "open antivirus");
        EventLogger.logEvent("Open antivirus", "source", source);
        startActivity(new Intent(getActivity(), AntivirusActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Essentials_Home", "Start timer");
        refreshFlags();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Essentials_Home", "Stop timer");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.floating_arrow)
    public void scrollUp() {
        Log.d("Essentials_Home", "Floating arrow clicked, scroll up");
        // Going to end lets onTransitionCompleted turn scrolling on again.
        rootLayout.transitionToState(R.id.end);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to the permission handler
        Log.d("PermissionManager", "onRequestPermissionsResult: " + requestCode);

        // The handler receives the request code, the raw results and this fragment as the
        // PermissionCallbacks receiver, which is how onPermissionsDenied gets reached.
        PermissionResultHandler.handlePermissionResult(getContext(), EventTracker.AdConfig.get(), MainActivity3.class.getName(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int code, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int code, List<String> list) {
        Log.d("PermissionManager", "onPermissionsDenied: " + code);
        FeatureRegistry registry = FeatureRegistry.INSTANCE;
        // The request code doubles as the feature code, and an unknown code changes nothing. On a
        // match the feature is disabled by id, and the flags and tiles are redrawn at once instead
        // of waiting for the next resume.
        FeatureModule feature = registry.findByCode(code);
        if (feature != null) {
            registry.disable(feature.getId());
            this.refreshFlags();
        }
    }


}
