/*
 * Runs the threat scan screen. When the MonitorShieldService is available, attachService registers
 * this activity as a monitor listener and runs startScan on a background thread, which installs
 * scanListener and asks the service to scan everything. The forwarded onScanStarted marks AppState
 * enabled and starts an AppScanTask over a copy of the found problems. That task's trigger stores
 * the scan time, shows the completion text and requests an interstitial. Any ad event then opens
 * SafeActivity or ThreatsActivity depending on whether the service's report is empty.
 */
package com.security.scanner.problems.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.security.scanner.R;
import com.security.scanner.SecurityScannerApplication;
import com.security.scanner.contract.Problem;
import com.security.scanner.contract.ShieldServiceListener;
import com.security.scanner.contract.Trigger;
import com.security.scanner.model2.AppState;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.problems.services.AppScanTask;
import com.security.scanner.problems.services.MonitorShieldService;
import com.security.scanner.problems.services.MonitorShieldService.MonitorListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.ads.AdViewCallback;
import org.smartsdk.tracking.Tracker;

import lib.core.base.home.feature.data.EventTracker;
import org.joda.time.DateTime;

public class ScanningActivity extends AppCompatActivity implements MonitorListener, AdListener, ShieldServiceListener {

    @BindView(R.id.anim_file_scan)
    LottieAnimationView animFileScan;
    @BindView(R.id.iv_complete)
    ImageView ivComplete;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_precentage)
    TextView tvPrecentage;
    @BindView(R.id.tv_threat)
    TextView tvThreat;
    @BindView(R.id.tv_title_threat)
    TextView tvTitleThreat;
    /**
     * Created in onCreate and destroyed in onDestroy; showScanComplete uses it for the
     * interstitial.
     */
    AdService adsLoader;
    /**
     * Set by startScan. onProblemFound and onScanStarted pass service events on to it and drop
     * them while it is still null.
     */
    MonitorListener scanListener = null;
    /**
     * Non-null only while an AppScanTask is running. The trigger and showScanComplete reset it, so
     * onPause, onResume and onDestroy leave a finished task alone.
     */
    AppScanTask scanTask = null;

    void showScanComplete(final Collection<? extends Problem> problems) {
        scanTask = null;

        // update ui
        tvTitleThreat.setText(R.string.scan_completed);
        // The problem count fills the threat_count format string, so a collection of 3 problems
        // shows 3.
        tvThreat.setText(getString(R.string.threat_count, problems.size()));

        animFileScan.setVisibility(View.GONE);

        // now show an add
        adsLoader.showInterstitial("threats_scan", EventTracker.AdConfig.getValue(), "ThreatsScan_Interstitial", 600);
    }

    /**
     * Runs startScan off the UI thread; it has no progress or result callbacks.
     */
    class BackgroundScan extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d("EssentialsAv-Scanning", "start scan");
            startScan();

            return null;
        }
    }

    @Override
    public void attachService(MonitorShieldService service) {
        service.addListener(this);

        // Each call to attachService starts one more background scan.
        new BackgroundScan().execute();

        if (service.getReport().getCount() != 0) {
            int count = service.getReport().getCount();
        }
    }

    @Override
    public void detachService() {

    }

    public AppState getScanManager() {
        return AppState.getInstance(this);
    }

    private MonitorShieldService getScanService() {
        return ((SecurityScannerApplication) getApplication()).getMonitorService();
    }

    /**
     * A null service counts as not safe.
     */
    private boolean isDeviceSafe() {
        MonitorShieldService service = getScanService();
        return service != null && service.getReport().getCount() == 0;
    }

    /**
     * Whatever the event type, any ad event ends the scanning screen by opening a result screen.
     */
    @Override
    public void onAdEvent(AdEvent event) {
        openResultScreen();
    }

    /**
     * The choice is made when the ad event arrives, from the service's current report. A count of
     * 0 opens SafeActivity; any other count, or no service, opens ThreatsActivity. This activity
     * then finishes.
     */
    public void openResultScreen() {
        Log.d("EssentialsAv-Scanning", "Finish showing ad");
        Intent i;
        if (isDeviceSafe()) {
            Log.d("EssentialsAv-Scanning", "after scan - is safe");
            i = new Intent(this, SafeActivity.class);
        } else {
            Log.d("EssentialsAv-Scanning", "after scan - not safe");
            i = new Intent(this, ThreatsActivity.class);
        }
        startActivity(i);
        finish();
    }

    public void setScanListener(MonitorListener listener) {
        this.scanListener = listener;
    }

    @Override
    public void onProblemFound(Problem p) {
        if (scanListener != null)
            scanListener.onProblemFound(p);
    }

    @Override
    public void onScanStarted(List<PackageInfo> apps, Set<Problem> found) {
        if (scanListener != null)
            scanListener.onScanStarted(apps, found);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity finishes only if the user confirms the
        // stop-scanning dialog.
        DialogHelper.showConfirmDialog(this, getString(R.string.stop_scanning), (dialog, which) -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EssentialsAv-Scanning", "scanning create");
        Tracker.track(this, "Scan");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_scanning);
        ButterKnife.bind(this);

        // Created before the service can be attached, because a completed scan calls
        // showScanComplete, which needs it.
        adsLoader = new AdService(this, true);
        new AdBannerLoader(this, "EssentialsAv-Scanning", getResources().getColor(R.color.colorPrimary), AdSize.LARGE_BANNER,
                "threats_scan", EventTracker.AdConfig.getValue(), "ThreatsScan_Banner", new AdViewCallback() {
            @Override
            public void onAdLoaded(AdView adView) {
                if (adView == null) {
                    return;
                }

                FrameLayout frameLayout = findViewById(R.id.layout_ads);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                frameLayout.addView(adView, layoutParams);
                adView.setVisibility(View.VISIBLE);
            }
        });


        SecurityScannerApplication application = (SecurityScannerApplication) getApplication();
        // Registered here as ShieldServiceListener and removed again in onStop.
        application.addServiceListener(this);

        MonitorShieldService service = getScanService();
        // If the service already exists, the scan starts right away.
        if (service != null) {
            attachService(service);
        }

        // This activity extends AppCompatActivity directly, so it installs its own toolbar here
        // with the Up indicator enabled.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel_default);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanTask != null) {
            // Cancels a task that is still running when the activity is destroyed.
            scanTask.cancel(true);
        }
        // Registered by attachService; without this a later scanAll would still reach this
        // finished activity.
        MonitorShieldService service = getScanService();
        if (service != null)
            service.removeListener(this);
        adsLoader.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar Up button asks for the same confirmation as the back key.
            DialogHelper.showConfirmDialog(this, getString(R.string.stop_scanning), (dialog, which) -> finish());
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The running task is paused while the activity is in the background and resumed in
        // onResume.
        if (scanTask != null)
            scanTask.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("EssentialsAv-Scanning", "scanning resume");

        // see AppScanTask
        if (scanTask != null)
            scanTask.resume();

        Intent intent = getIntent();
        // A missing extra yields -1, so only a notification_id of 0 or higher cancels a
        // notification.
        int notificationId = intent.getIntExtra("notification_id", -1);
        if (notificationId >= 0) {
            Log.d("EssentialsAv-Scanning", "Dismissing notification " + notificationId);
            NotificationManagerCompat.from(this).cancel(notificationId);
        }

        // Replacing the intent means later resumes see no notification_id, so the same
        // notification is not cancelled again.
        setIntent(new Intent());
    }

    /**
     * Called when the activity is becoming visible to the user.
     * <p>
     * <p>Follows onCreate(Bundle) if the activity has been stopped, but is now again being displayed
     * to the user. It will be followed by onResume().
     * <p>
     * <p><em>Derived classes must call through to the super class's implementation of this method.
     * If they do not, an exception will be thrown.</em></p>
     *
     * @see #onCreate(Bundle)
     * @see #onResume()
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        SecurityScannerApplication application = (SecurityScannerApplication) getApplication();
        application.removeServiceListener(this);

        super.onStop();
    }

    private void startScan() {
        // Set before scanAll is called, so the onScanStarted from that scan has a listener to
        // forward to.
        setScanListener(new MonitorListener() {
            @Override
            public void onProblemFound(Problem p) {
                // nothing
            }

            @Override
            public void onScanStarted(List<PackageInfo> apps, Set<Problem> found) {
                // The enabled flag is persisted before the animated scan task starts.
                AppState state = getScanManager();
                state.setEnabled(true);
                state.save(ScanningActivity.this);

                Log.d("EssentialsAv-Scanning", "start scanning animation for " + found.size() + " menaces");

                startScanTask(apps, found);
            }
        });

        MonitorShieldService service = getScanService();
        if (service != null)
            service.scanAll();
    }

    private void startScanTask(List<PackageInfo> apps, Collection<? extends Problem> problems) {
        // copy the problem list
        Collection<? extends Problem> problemsCopy = new ArrayList<>(problems);

        Log.d("EssentialsAv-Scanning", "start scanning, problem count " + problemsCopy.size());

        scanTask = new AppScanTask(this, apps, problemsCopy);

        // On completion the trigger saves the current time as the epoch before the completion UI
        // and ad are shown.
        scanTask.setTrigger(new Trigger() {
            @Override
            public void fire() {
                Log.d("EssentialsAv-Scanning", "finalize scan");
                scanTask = null;

                AppState state = getScanManager();
                state.setEpoch(new DateTime());
                state.save(ScanningActivity.this);

                // show interstitial
                showScanComplete(problems);
            }
        });

        // start scanning
        scanTask.execute();
    }
}
