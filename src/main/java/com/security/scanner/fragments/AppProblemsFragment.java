/*
 * Runs the threat-scan tab. It shows a status line built from the monitor service's last scan time
 * and problem count, and the on/off state of background monitoring with buttons to toggle it. The
 * animated wave and the scan button both open the scanning screen. refreshStatus is the one place
 * that rewrites these views; it runs on view creation, on resume, when the application hands over
 * the monitor service, and when a confirm dialog is accepted or cancelled. The fragment registers
 * with the application and with MonitoringService in onCreateView and unregisters in
 * onDestroyView, so callbacks only arrive while the view exists.
 */
package com.security.scanner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.scanner.R;
import com.security.scanner.contract.ConfirmListener;
import com.security.scanner.contract.ShieldServiceListener;
import com.security.scanner.misc.ToastHelper;
import com.security.scanner.problems.activities.ScanningActivity;
import com.security.scanner.problems.services.MonitorShieldService;
import com.security.scanner.problems.services.MonitoringService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppProblemsFragment extends BaseCleanerFragment implements ShieldServiceListener, ConfirmListener {
    @BindView(R.id.btScan)
    Button btScan;
    @BindView(R.id.btMonitorEnable)
    Button btMonitorEnable;
    @BindView(R.id.btMonitorDisable)
    Button btMonitorDisable;
    @BindView(R.id.tv_scan_status)
    TextView tv_scan_status;
    @BindView(R.id.tv_monitor_title)
    TextView tv_monitor_title;
    @BindView(R.id.action_bg)
    View actionBackground;
    @BindView(R.id.animated_comets)
    ImageView animatedComets;
    @BindView(R.id.animated_wave)
    ImageView animatedWave;

    /**
     * Written only by refreshStatus: true when the last scan found at least one problem, false
     * when there is no service or no scan yet. onTabSelected reads it to decide whether the action
     * background shows.
     */
    private boolean hasProblems = false;

    private void refreshStatus() {
        Log.d("SScannerAv-Problems", "refresh");
        MonitorShieldService monService = getSecurityApp().getMonitorService();
        if (monService != null)
        {
            long lastScan = monService.getLastScanTime();
            // A last scan time of 0 or below means no analysis has run, so the prompt text
            // replaces the counts.
            if (lastScan > 0) {
                int totalProblems = monService.getScanResult().getProblemCount();
                // While monitoring runs, only the issue count is shown. Otherwise the last scan
                // time comes first; for example, a scan at 14:05 that found 3 problems yields two
                // lines: the formatted date, then the found-issues text with 3.
                if (!MonitoringService.isRunning()) {
                    // The pattern joins date and time with a non-breaking space so the timestamp
                    // is not wrapped across lines.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\u00A0HH:mm");
                    tv_scan_status.setText(String.format(getResources().getString(R.string.last_scan), sdf.format(new Date(lastScan))) + "\n" + String.format(getResources().getString(R.string.found_issues), totalProblems));
                } else {
                    tv_scan_status.setText(String.format(getResources().getString(R.string.found_issues), totalProblems));
                }
                hasProblems = totalProblems > 0;
            } else {
                tv_scan_status.setText(getResources().getString(R.string.run_first_analysis_to_check_threats));
                hasProblems = false;
            }
        } else {
            tv_scan_status.setText(R.string.run_first_analysis_to_check_threats);
            hasProblems = false;
        }
        // Called after hasProblems is updated so the action background matches the new count. It
        // only has an effect when this fragment's index, 0, equals the shared selected tab index.
        onTabSelected(getFragmentId());
        boolean isMonServiceRunning = MonitoringService.isRunning();
        btMonitorDisable.setVisibility(isMonServiceRunning ? View.VISIBLE : View.GONE);
        // Both buttons are re-enabled here because each click handler disables its own button
        // before starting or stopping the service, then calls refreshStatus.
        btMonitorDisable.setEnabled(true);
        btMonitorEnable.setVisibility(isMonServiceRunning ? View.GONE : View.VISIBLE);
        btMonitorEnable.setEnabled(true);
        tv_monitor_title.setText(isMonServiceRunning ? R.string.threat_monitoring_enabled : R.string.threat_monitoring_disabled);
        tv_monitor_title.setTextColor(getResources().getColor(isMonServiceRunning ? R.color.textOK : R.color.textNormal));
    }

    /**
     * The service argument is not used; refreshStatus reads the service again through
     * getSecurityApp().getMonitorService().
     */
    @Override
    public void attachService(MonitorShieldService service) {
        refreshStatus();
    }

    /**
     * Tab index that onTabSelected compares against the selected index shared by all cleaner
     * fragments.
     */
    protected int getFragmentId() {
        return 0;
    }

    @Override
    public void onAccept() {
        refreshStatus();
    }

    @Override
    public void detachService() {}

    @Override
    public void onCancel() {
        refreshStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View inf = inflater.inflate(R.layout.fragment_app_problems, container, false);
        ButterKnife.bind(this, inf);
        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanClicked();
            }
        });
        btMonitorEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btMonitorEnable.setEnabled(false);
                MonitoringService.start(getContext());
                refreshStatus();
            }
        });
        btMonitorDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btMonitorDisable.setEnabled(false);
                MonitoringService.stop();
                refreshStatus();
            }
        });
        // These registrations pair with the removals in onDestroyView. They come after binding
        // because the callbacks end in refreshStatus, which writes to the bound views.
        getSecurityApp().addServiceListener(this);
        MonitoringService.addClient(this);
        refreshStatus();
        animatedComets = inf.findViewById(R.id.animated_comets);
        animatedComets.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scan_start_animation));
        animatedWave.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bg_animation_scan));
        ToastHelper.disableClipChildren(animatedWave);
        return inf;
    }

    @Override
    public void onDestroyView() {
        getSecurityApp().removeServiceListener(this);
        MonitoringService.removeClient(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    /**
     * Reached from btScan's listener and from the wave's click binding; both open
     * ScanningActivity.
     */
    @OnClick(R.id.animated_wave)
    public void onScanClicked() {
        Log.d("SScannerAv-Problems", "onScanClicked");
        startActivity(new Intent(getActivity(), ScanningActivity.class));
    }

    @Override
    void onTabSelected(int tab_index)
    {
        super.onTabSelected(tab_index);

    // Requires an attached activity, this tab being the selected one, and bound views
    // (animatedComets non-null) before touching actionBackground.
    if ((getActivity() != null) && (getVisibleIndex() == tab_index) && (animatedComets != null)) {
        actionBackground.setVisibility(hasProblems ? View.VISIBLE : View.GONE);
        }
    }
}
