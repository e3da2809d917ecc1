/*
 * Shows the home screen: storage usage figures, shortcuts to the antivirus, app manager and
 * battery screens, and a row of messenger cleaners trimmed to the apps present on the device.
 * onCreateView binds the views and builds the preference and install-check helpers, then wires
 * clicks, hides missing messengers and installs the motion listeners, so those helpers must exist
 * before setupListeners runs. Each cleaner click passes its messenger code to
 * checkStoragePermission. That method either opens the feature at once or requests storage access
 * under the same code, and onRequestPermissionsResult later hands that code back to the registry
 * lookup. A MotionLayout and a lockable scroll view work together so that scrolling is only
 * allowed while the layout sits in the end state.
 */
package com.security.scanner.activities.new_design.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.AntivirusActivity;
import com.security.scanner.activities.new_design.AppManagerActivity;
import com.security.scanner.activities.new_design.BatteryOptimizerActivity;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.LockableNestedScrollView;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.notification.DialogHelper;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;
import lib.toolkit.app.messengers.FeatureHelper;
import lib.toolkit.app.messengers.MessengersHelper;

public class HomeFragment extends Fragment {

    @BindView(R.id.tv_used_storage)
    TextView tvUsedStorage;

    @BindView(R.id.tv_total_storage)
    TextView tvTotalStorage;

    @BindView(R.id.tv_free_storage)
    TextView tvFreeStorage;

    @BindView(R.id.btn_junk_cleaner)
    ImageView btnJunkClean;

    // Next 3 are used to hide action sections depending on what is installed in the phone
    @BindView(R.id.layout_whatsapp)
    View layoutWhatsapp;

    @BindView(R.id.btn_whatsapp)
    ImageView ivWhatsapp;

    @BindView(R.id.tv_whatsapp)
    TextView tvWhatsapp;

    @BindView(R.id.layout_telegram)
    View layoutTelegram;

    @BindView(R.id.btn_telegram)
    ImageView ivTelegram;

    @BindView(R.id.tv_telegram)
    TextView tvTelegram;

    @BindView(R.id.layout_instagram)
    View layoutInstagram;

    @BindView(R.id.btn_instagram)
    ImageView ivInstagram;

    @BindView(R.id.tv_instagram)
    TextView tvInstagram;

    @BindView(R.id.layout_skype)
    View layoutSkype;

    @BindView(R.id.btn_skype)
    ImageView ivSkype;

    @BindView(R.id.tv_skype)
    TextView tvSkype;

    @BindView(R.id.layout_facebook)
    View layoutFacebook;

    @BindView(R.id.btn_facebook)
    ImageView ivFacebook;

    @BindView(R.id.tv_facebook)
    TextView tvFacebook;

    @BindView(R.id.layout_viber)
    View layoutViber;

    @BindView(R.id.btn_viber)
    ImageView ivViber;

    @BindView(R.id.tv_viber)
    TextView tvViber;

    @BindView(R.id.layout_messenger)
    View layoutMessenger;

    @BindView(R.id.btn_messenger)
    ImageView ivMessenger;

    @BindView(R.id.tv_messenger)
    TextView tvMessenger;

    @BindView(R.id.layout_snapchat)
    View layoutSnapchat;

    @BindView(R.id.btn_snapchat)
    ImageView ivSnapchat;

    @BindView(R.id.tv_snapchat)
    TextView tvSnapchat;

    // Action main button
    @BindView(R.id.btn_circle_clean_junk)
    View buttonDefaultActionBig;

    // Action small button
    @BindView(R.id.btn_clean_now)
    Button buttonDefaultActionSmall;

    @BindView(R.id.space_line)
    View lineSpacer;

    @BindView(R.id.root_layout)
    MotionLayout rootLayout;

    @BindView(R.id.scroll_content)
    LockableNestedScrollView scrollView;

    /**
     * Read on every resume to decide whether the junk-clean button is enabled.
     */
    private ScanPreferences scanStorage;
    /**
     * Answers isMissing for each messenger; it is created in onCreateView before
     * hideMissingMessengers reads it.
     */
    FeatureHelper installChecker;

    @BindView(R.id.tv_social_media_cleaners)
    TextView tvSocialMediaCleaners;

    // List of visible and others hidden (because are missing in the phone) cleaners of messengers / social media
    private void hideMissingMessengers() {
        // Each check hides the row container, icon and label together, so a messenger shows either
        // all three or none of them.
        if (installChecker.isMissing(MessengersHelper.WHATSAPP)) {
            layoutWhatsapp.setVisibility(View.GONE);
            ivWhatsapp.setVisibility(View.GONE);
            tvWhatsapp.setVisibility(View.GONE);
        }

        if (installChecker.isMissing(MessengersHelper.TELEGRAM)) {
            layoutTelegram.setVisibility(View.GONE);
            ivTelegram.setVisibility(View.GONE);
            tvTelegram.setVisibility(View.GONE);
        }

        if (installChecker.isMissing(MessengersHelper.INSTAGRAM)) {
            layoutInstagram.setVisibility(View.GONE);
            ivInstagram.setVisibility(View.GONE);
            tvInstagram.setVisibility(View.GONE);
        }

        if (installChecker.isMissing(MessengersHelper.SKYPE)) {
            layoutSkype.setVisibility(View.GONE);
            ivSkype.setVisibility(View.GONE);
            tvSkype.setVisibility(View.GONE);
        }

        if (installChecker.isMissing(MessengersHelper.FACEBOOK)) {
            layoutFacebook.setVisibility(View.GONE);
            ivFacebook.setVisibility(View.GONE);
            tvFacebook.setVisibility(View.GONE);
        }

        if (installChecker.isMissing(MessengersHelper.VIBER)) {
            layoutViber.setVisibility(View.GONE);
            ivViber.setVisibility(View.GONE);
            tvViber.setVisibility(View.GONE);
        }

        if (installChecker.isMissing(MessengersHelper.SNAPCHAT)) {
            layoutSnapchat.setVisibility(View.GONE);
            ivSnapchat.setVisibility(View.GONE);
            tvSnapchat.setVisibility(View.GONE);
        }

        if (installChecker.isMissing(MessengersHelper.MESSENGER)) {
            layoutMessenger.setVisibility(View.GONE);
            ivMessenger.setVisibility(View.GONE);
            tvMessenger.setVisibility(View.GONE);
        }

        // The header and its spacer go only when no messenger above is installed.
        boolean hasMessenger = false;
        for (MessengersHelper messenger : MessengersHelper.values()) {
            // The |= keeps the flag true once any entry qualifies; entries with no package name
            // never count, whatever isMissing says for them.
            hasMessenger |= messenger.getPackageName() != null && !installChecker.isMissing(messenger);
        }
        if (!hasMessenger) {
            Log.d("Essentials_Home", "Has no media messenger");
            lineSpacer.setVisibility(View.GONE);
            tvSocialMediaCleaners.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_3_trash_cans, container, false);
        // Binding must come before setupListeners, because every listener and visibility change
        // there touches a bound view.
        ButterKnife.bind(this, view);
        this.scanStorage = new ScanPreferences(this.getContext());
        // Must be set before setupListeners, which reaches hideMissingMessengers and so calls
        // installChecker.isMissing.
        this.installChecker = new FeatureHelper(this.getContext());
        setupListeners();
        return view;
    }

    private void setupListeners() {
        // The big circle and the small clean button both open the antivirus and differ only in the
        // source value that gets logged.
        buttonDefaultActionBig.setOnClickListener(this::onBigActionClick);
        buttonDefaultActionSmall.setOnClickListener(this::onMediumActionClick);
        // Hiding runs once per created view, so an app installed while this view exists only shows
        // up after the view is rebuilt.
        hideMissingMessengers();
        setupMotionListeners();
    }

    private void onBigActionClick(View view) {
        launchAntivirus("big");
    }

    private void onMediumActionClick(View view) {
        launchAntivirus("medium");
    }

    /**
     * Logs the open event with its source ("big", "medium" or "normal") before starting the
     * antivirus screen.
     */
    public void launchAntivirus(String source) {
        Log.d("Essentials_Home", "open antivirus");
        EventLogger.logEvent("Open antivirus", "source", source);
        startActivity(new Intent(getActivity(), AntivirusActivity.class));
    }

    @OnClick(R.id.btn_app_manager)
    public void openAppManager() {
        Log.d("Essentials_Home", "do app manager");
        startActivity(new Intent(getActivity(), AppManagerActivity.class));
    }

    @OnClick(R.id.btn_battery_optimizer)
    public void openBatteryOptimizer() {
        Log.d("Essentials_Home", "do battery optimizer");
        startActivity(new Intent(getActivity(), BatteryOptimizerActivity.class));
    }

    /**
     * The code both keys the permission request and names the feature to open later; both storage
     * permissions must be granted to skip the prompt. For example, with read granted but write
     * denied, both are requested again under the same code.
     */
    private void checkStoragePermission(int code) {
        boolean read = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean write = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!read || !write) {
            requestStoragePermission(code);
        } else {
            onStoragePermissionGranted(code);
        }
    }

    private void requestStoragePermission(int code) {
        // Read is listed first, so grantResults[0] in onRequestPermissionsResult refers to the
        // read permission.
        this.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty results
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            // Only the first result is checked, and the request code is passed on unchanged, so
            // the registry finds the same feature the click asked for.
            onStoragePermissionGranted(requestCode);
        }
    }

    /**
     * Opens the cleaner that the registry holds under the code, as HomeFragment2 maps a request
     * code back to its feature; an unknown code opens nothing.
     */
    private void onStoragePermissionGranted(int code) {
        FeatureModule feature = FeatureRegistry.INSTANCE.findByCode(code);
        if (feature != null) {
            feature.open(getContext(), "HomeIcon", MainActivity3.class.getName(), this);
        }
    }

    @OnClick(R.id.btn_skype)
    public void openSkypeCleaner() {
        // Each cleaner button passes its own messenger's code, so the permission result can be
        // matched back to that cleaner.
        checkStoragePermission(MessengersHelper.SKYPE.getCode());
    }

    @OnClick(R.id.btn_whatsapp)
    public void openWhatsAppCleaner() {
        checkStoragePermission(MessengersHelper.WHATSAPP.getCode());
    }

    @OnClick(R.id.btn_snapchat)
    public void openSnapchatCleaner() {
        checkStoragePermission(MessengersHelper.SNAPCHAT.getCode());
    }

    @OnClick(R.id.btn_facebook)
    public void openFacebookCleaner() {
        checkStoragePermission(MessengersHelper.FACEBOOK.getCode());
    }

    @OnClick(R.id.btn_telegram)
    public void openTelegramCleaner() {
        checkStoragePermission(MessengersHelper.TELEGRAM.getCode());
    }

    @OnClick(R.id.btn_viber)
    public void openViberCleaner() {
        checkStoragePermission(MessengersHelper.VIBER.getCode());
    }

    @OnClick(R.id.btn_instagram)
    public void openInstagramCleaner() {
        checkStoragePermission(MessengersHelper.INSTAGRAM.getCode());
    }

    @OnClick(R.id.btn_messenger)
    public void openMessengerCleaner() {
        checkStoragePermission(MessengersHelper.MESSENGER.getCode());
    }

    @OnClick(R.id.btn_media_cleaner)
    public void openFileCyriRex() {
        // The media cleaner uses the same permission path with the MEDIA_FILES code; it is not one
        // of the rows hidden by hideMissingMessengers.
        checkStoragePermission(MessengersHelper.MEDIA_FILES.getCode());
    }

    @OnClick(R.id.btn_antivirus)
    public void openAntivirus() {
        launchAntivirus("normal");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Essentials_Home", "Start timer");
        updateStorageInfo();
        // Storage figures and the junk button's enabled state are recomputed on every resume, so
        // changes made in other screens show up on return.
        btnJunkClean.setEnabled(this.scanStorage.canClearMain());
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

    private void updateStorageInfo() {
        long totalMemory = DialogHelper.getTotalStorage();
        long freeMemory = DialogHelper.getFreeStorage();

        // Used share rounded to a whole percent: a total of 64 GB with 16 GB free gives 48/64 =
        // 0.75, which shows as 75%. If both values are 0, the float division yields NaN and
        // Math.round returns 0.
        int percentUsedStorage = Math.round(((float) (totalMemory - freeMemory) / totalMemory) * 100);
        tvUsedStorage.setText(percentUsedStorage + "%");
        this.tvTotalStorage.setText(DialogHelper.formatSize(totalMemory));
        this.tvFreeStorage.setText(DialogHelper.formatSize(freeMemory));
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
                    // Any state other than end, including half_end, leaves scrolling locked until
                    // the layout returns to end.
                    scrollView.setScrollingEnabled(false);
                }
            }
        });


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    // Reaching the top of the content while in end starts the end-to-half_end
                    // transition, which locks scrolling through onTransitionStarted.
                    rootLayout.transitionToState(R.id.half_end);
                }
            }
        });
    }

    @OnClick(R.id.floating_arrow)
    public void scrollUp() {
        Log.d("Essentials_Home", "Floating arrow clicked, scroll up");
        // Going back to end lets onTransitionCompleted turn scrolling on again.
        rootLayout.transitionToState(R.id.end);
    }
}
