/*
 * Shows the threat-scan screen: a last-scan summary, the monitoring status with enable and disable
 * buttons, a banner ad and a way into ScanningActivity. After ButterKnife binds the views,
 * onCreate registers the activity with the application's service listeners and with
 * MonitoringService's clients; onDestroy removes both. Service attach, confirm results, button
 * clicks, setup and resume each end in refreshView. refreshView reads the monitor service's scan
 * data and MonitoringService.isRunning() to rebuild the text and colours.
 */
package com.security.scanner.activities.new_design;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.scanner.R;
import com.security.scanner.SecurityScannerApplication;
import com.security.scanner.contract.ConfirmListener;
import com.security.scanner.contract.ShieldServiceListener;
import com.security.scanner.problems.activities.ScanningActivity;
import com.security.scanner.problems.services.MonitorShieldService;
import com.security.scanner.problems.services.MonitoringService;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.core.base.home.feature.data.EventTracker;
import org.smartsdk.ads.AdBannerLoader;

public class AntivirusActivity extends AppCompatActivity implements ConfirmListener, ShieldServiceListener {
    private static final String TAG = "Essentials-Antivirus";
    @BindView(R.id.btn_disable)
    Button btnMonitoringDisable;
    @BindView(R.id.btn_enable)
    Button btnMonitoringEnable;
    @BindView(R.id.layout_ads)
    FrameLayout layout_ads;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_last_scan)
    TextView tvLastScan;
    @BindView(R.id.tv_monitoring_status)
    TextView tvMonitoringStatus;

    /**
     * A null ad leaves layout_ads untouched; otherwise the banner is centred at its own size and
     * made visible.
     */
    private void addBannerAd(com.google.android.gms.ads.AdView ad) {
        if (ad != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            layout_ads.addView(ad, params);
            ad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops monitoring, then redraws; refreshView re-enables both buttons and shows the new
     * status.
     */
    private void onDisableMonitoringClicked(View view) {
        Log.d(TAG, "Button Disable Monitoring clicked");
        btnMonitoringDisable.setEnabled(false);
        MonitoringService.stop();
        refreshView();
    }

    private void onEnableMonitoringClicked(View view) {
        Log.d(TAG, "Button Enable Monitoring clicked");
        btnMonitoringEnable.setEnabled(false);
        MonitoringService.start(getBaseContext());
        refreshView();
    }

    private void setupBannerAd() {
        // The loader's callback hands the result to addBannerAd, which handles a null ad.
        new AdBannerLoader(this, TAG, getResources().getColor(R.color.transparent), com.google.android.gms.ads.AdSize.LARGE_BANNER, "threats_scan", EventTracker.AdConfig.current(), "ThreatsMain_Banner", ad -> addBannerAd(ad));
    }

    /**
     * These registrations are paired with the removals in onDestroy. The final refreshView fills
     * the screen before any service callback arrives.
     */
    private void setupListeners() {
        this.btnMonitoringEnable.setOnClickListener(view -> onEnableMonitoringClicked(view));
        this.btnMonitoringDisable.setOnClickListener(view -> onDisableMonitoringClicked(view));
        getSecurityApp().addServiceListener(this);
        MonitoringService.addClient(this);
        refreshView();
    }

    /**
     * The monitor argument is not used; refreshView fetches the service from the application
     * instead.
     */
    @Override
    public void attachService(MonitorShieldService monitor) {
        refreshView();
    }

    @Override
    public void detachService() {
    }

    public SecurityScannerApplication getSecurityApp() {
        return (SecurityScannerApplication) getApplication();
    }

    @Override
    public void onAccept() {
        refreshView();
    }

    @Override
    public void onCancel() {
        refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antivirus);
        ButterKnife.bind(this);
        setupBannerAd();
        // getSupportActionBar() returns this toolbar only after setSupportActionBar, so the calls
        // below depend on this order.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel_default);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that service callbacks stop reaching this
        // activity.
        getSecurityApp().removeServiceListener(this);
        MonitoringService.removeClient(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Up navigation returns to MainActivity3. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance and drops the activities above it; this one then finishes.
        Intent intent = new Intent(this, MainActivity3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @OnClick(R.id.btn_circle_antivirus)
    public void onScanClicked() {
        Log.d(TAG, "onScanClicked");
        startActivity(new Intent(this, ScanningActivity.class));
    }

    /**
     * Picks the last-scan text from three cases. With no service, or a scan time of 0 or less, it
     * prompts for a first analysis. With a scan and monitoring off, it shows the date line, a
     * newline and the issue count. With a scan and monitoring running, it shows only the count.
     * For example, 3 problems with monitoring off give the last_scan text with the formatted time,
     * then found_issues with 3.
     */
    public void refreshView() {
        Log.d(TAG, "Refresh view");
        MonitorShieldService service = getSecurityApp().getMonitorService();
        if (service != null) {
            long lastScanTime = service.getLastScanTime();
            if (lastScanTime > 0) {
                int threatCount = service.getScanResult().getProblemCount();
                if (!MonitoringService.isRunning()) {
                    // A non-breaking space joins the date and the time, so a wrapped line keeps
                    // them together.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm");
                    this.tvLastScan.setText(String.format(getResources().getString(R.string.last_scan), dateFormat.format(new Date(lastScanTime))) + "\n" + String.format(getResources().getString(R.string.found_issues), threatCount));
                } else {
                    this.tvLastScan.setText(String.format(getResources().getString(R.string.found_issues), threatCount));
                }
            } else {
                this.tvLastScan.setText(getResources().getString(R.string.run_first_analysis_to_check_threats));
            }
        } else {
            this.tvLastScan.setText(R.string.run_first_analysis_to_check_threats);
        }
        // Every refresh re-enables both buttons, which undoes the disable done in the click
        // handlers. The status label's text and colour then follow isRunning.
        boolean isRunning = MonitoringService.isRunning();
        this.btnMonitoringDisable.setEnabled(true);
        this.btnMonitoringEnable.setEnabled(true);
        this.tvMonitoringStatus.setText(isRunning ? R.string.threat_monitoring_enabled : R.string.threat_monitoring_disabled);
        this.tvMonitoringStatus.setTextColor(getResources().getColor(isRunning ? R.color.problemActiveMonitoringEnableText : R.color.problemActiveMonitoringDisableText));
    }
}
