/*
 * Walks the user through three special grants in a fixed order: drawing over other apps, the
 * JunkCleaningService accessibility service, then usage-stats access, opening the matching
 * settings page for each. advancePermissionFlow is the single step function; each request installs
 * a watcher, either an app-ops listener or a polling runnable, whose callback records the grant
 * and steps again. onStart re-reads all three grants and redraws the checkboxes. Once all three
 * are held, the activity finishes and opens MainActivity3 with ScanningDataActivity on top.
 */
package com.security.scanner.activities.permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.security.scanner.R;
import com.security.scanner.activities.Junk.ScanningDataActivity;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.junk.JunkCleaningService;
import com.security.scanner.notification.PermissionChecker;
import com.rc.features.applock.services.SystemActivitiesWatchingService;

public class PermissionGrantingActivity extends AppCompatActivity {

    @BindView(R.id.button_grant)
    Button btGrant;
    @BindView(R.id.button_cancel)
    AppCompatImageView btCancel;
    @BindView(R.id.cb_draw_overlay)
    CheckBox cbDrawOverlay;
    @BindView(R.id.cb_accessibility)
    CheckBox cbAccessibility;
    @BindView(R.id.cb_data_usage)
    CheckBox cbUsageData;
    @BindView(R.id.tv_draw_overlay)
    TextView tvDrawOverlay;
    @BindView(R.id.tv_accessibility)
    TextView tvAccessibility;
    @BindView(R.id.tv_data_usage)
    TextView tvUsageData;
    @BindView(R.id.bottom_sheet)
    ConstraintLayout bottomSheet;
    /**
     * Set only in setupListeners on Lollipop and later, and nulled in releaseWatchers; every
     * app-ops check and watcher here relies on it being non-null.
     */
    private AppOpsManager appOps;
    /**
     * The three flags cache what refreshPermissionState last read, and watcher callbacks set them
     * to true as grants arrive; advancePermissionFlow picks the next step from these flags alone.
     */
    private boolean usageGranted = false;
    private boolean accessibilityGranted = false;
    private boolean overlayGranted = false;
    private Handler handler;
    private Runnable accessibilityPoller;
    /**
     * Only one app-ops listener is kept at a time, for the overlay op or the usage-stats op,
     * depending on which was requested last.
     */
    private AppOpsManager.OnOpChangedListener opListener;

    private void setupListeners() {
        // Below Lollipop no app-ops manager is fetched, and neither the grant button nor the sheet
        // gets a listener, so only cancel responds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.appOps =  (AppOpsManager) this.getSystemService (Context.APP_OPS_SERVICE);
            btGrant.setOnClickListener(view -> PermissionGrantingActivity.this.onGrantClick(view));
            bottomSheet.setOnClickListener(view -> PermissionGrantingActivity.this.onSheetClick(view));
            startService(new Intent(PermissionGrantingActivity.this, SystemActivitiesWatchingService.class));
        }
        btCancel.setOnClickListener(view -> PermissionGrantingActivity.this.onCancelClick(view));
    }

    private void refreshPermissionState() {
        overlayGranted = PermissionChecker.hasOverlayPermission(this);
        usageGranted = hasUsageStatsPermission();
        accessibilityGranted = PermissionChecker.isAccessibilityServiceEnabled(this, JunkCleaningService.class);

        // && binds tighter than ||, so the overlay row is hidden when the lowercased manufacturer
        // differs from the literal tested and the API level is 27 or lower, or when
        // isOverlayUnneeded returns true. On API 28 and later the row shows its state unless
        // isOverlayUnneeded returns true.
        if(!Build.MANUFACTURER.toLowerCase().equals("oppo") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 || PermissionChecker.isOverlayUnneeded()) {
            hideDrawOverlayRow();
        } else {
            updateCheckbox(overlayGranted, cbDrawOverlay, tvDrawOverlay);
        }

        updateCheckbox(accessibilityGranted, cbAccessibility, tvAccessibility);
        updateCheckbox(usageGranted, cbUsageData, tvUsageData);
    }

    private void releaseWatchers() {
        // Each request stops the opListener it replaces, so only the latest is left to stop.
        if (appOps != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) appOps.stopWatchingMode(opListener);
        if (handler != null && accessibilityPoller != null) handler.removeCallbacks(accessibilityPoller);
        opListener = null;
        accessibilityPoller = null;
        handler = null;
        appOps = null;
    }

    private void hideDrawOverlayRow() {
        cbDrawOverlay.setVisibility(View.GONE);
        tvDrawOverlay.setVisibility(View.GONE);
    }

    private boolean hasUsageStatsPermission() {
        // Counts as granted only when the op mode is exactly MODE_ALLOWED for this app's uid and
        // package; any other mode, such as MODE_DEFAULT or MODE_IGNORED, reads as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    private void onGrantClick(View view) {
        advancePermissionFlow();
    }

    private void onSheetClick(View view) {
        advancePermissionFlow();
    }

    private void onCancelClick(View view) {
        finish();
    }

    // Polls until the accessibility service is enabled, then moves on to the next permission
    private void onAccessibilityCheck() {
        // Also stops when accessibilityGranted is already set, so a leftover poll ends instead of
        // looping; the flag is then forced to true before the flow steps on to usage access.
        if (PermissionChecker.isAccessibilityServiceEnabled(this, JunkCleaningService.class) || accessibilityGranted) {
            handler.removeCallbacks(accessibilityPoller);
            accessibilityGranted = true;
            advancePermissionFlow();
            return;
        }
        // Not enabled yet, so it checks again after 150 ms; the flow reacts within about that long
        // after the user turns the service on.
        handler.postDelayed(accessibilityPoller, 150L);
    }

    private void onOverlayOpChanged(String op, String packageName) {
        // The listener can fire for any change to the watched op; the !overlayGranted guard lets
        // only the first switch to MODE_ALLOWED stop watching and advance, so the flow does not
        // step twice.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED && !overlayGranted) {
            appOps.stopWatchingMode(opListener);
            overlayGranted = true;
            advancePermissionFlow();
        }
    }

    private void onUsageOpChanged(String op, String packageName) {
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED && !usageGranted) {
            appOps.stopWatchingMode(opListener);
            usageGranted = true;
            // Usage access is last in the order, so this goes straight to the completion check
            // instead of calling advancePermissionFlow.
            finishIfAllGranted();
        }
    }

    private void requestAccessibility() {
        // Cancels any poll left from an earlier request before creating a new handler, so at most
        // one poll chain runs.
        if (handler != null) handler.removeCallbacks(accessibilityPoller);
        handler = new Handler(getMainLooper());
        accessibilityPoller = () -> PermissionGrantingActivity.this.onAccessibilityCheck();
        // The first check runs synchronously before settings opens, and then the check re-posts
        // itself.
        accessibilityPoller.run();
        startSettingsIntent(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    private void requestOverlay() {
        // Stops the previous listener first so the old op's callback cannot also advance the flow.
        appOps.stopWatchingMode(opListener);
        opListener = (op, packageName) -> PermissionGrantingActivity.this.onOverlayOpChanged(op, packageName);
        appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getApplicationContext().getPackageName(), opListener);
        // The package URI opens the overlay page for this app directly rather than the full list
        // of apps.
        startSettingsIntent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    private void requestUsageAccess() {
        appOps.stopWatchingMode(opListener);
        opListener = (op, packageName) -> PermissionGrantingActivity.this.onUsageOpChanged(op, packageName);
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getApplicationContext().getPackageName(), opListener);
        startSettingsIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        SystemActivitiesWatchingService.usageSettingsOpened = true;
    }

    private void finishIfAllGranted() {
        if (overlayGranted && usageGranted && accessibilityGranted) {
            // Finishes first, then starts MainActivity3 and ScanningDataActivity; the second start
            // puts the scan screen above the main screen.
            finish();
            Intent intent = new Intent(this, MainActivity3.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Intent scanIntent = new Intent(this, ScanningDataActivity.class);
            startActivity(scanIntent);
        }
    }

    private void updateCheckbox(boolean granted, CheckBox checkBox, TextView textView) {
        checkBox.setChecked(granted);
        textView.setAlpha(granted ? 1.0f : 0.5f);
    }

    private void startSettingsIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_permission_granting);
        ButterKnife.bind(this);
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in setupListeners, then releases the app-ops listener and the
        // poll, so no callback reaches this activity after it is destroyed.
        stopService(new Intent(PermissionGrantingActivity.this, SystemActivitiesWatchingService.class));
        releaseWatchers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes an open permission guide
        sendBroadcast(new Intent("kill_self"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reading the grants on every start picks up changes made in settings while this
            // activity was in the background; below Lollipop the checkboxes stay as inflated.
            refreshPermissionState();
        }
    }

    /**
     * Acts only on the first missing grant and returns. For example, with overlay granted and
     * accessibility not, it calls requestAccessibility; that poll later sets the flag and calls
     * back here, which then requests usage access.
     */
    public void advancePermissionFlow() {
        if (!overlayGranted) {
            requestOverlay();
            return;
        }
        if (!accessibilityGranted) {
            requestAccessibility();
            return;
        }
        if (!usageGranted) {
            requestUsageAccess();
            return;
        }
        finishIfAllGranted();
    }
}
