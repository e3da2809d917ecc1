/*
 * Hosts AppProblemsFragment after a real scan has recorded one issue, and checks the status texts
 * for monitoring off and on. The scan button must start ScanningActivity. Enabling monitoring must
 * start MonitoringService; the service is created from that intent so that disabling can stop it.
 * A second test checks that ToastHelper.disableClipChildren turns clipping off on the root view.
 */
package com.security.scanner.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.FragmentHost;
import com.security.scanner.R;
import com.security.scanner.misc.ToastHelper;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.problems.AvApps;
import com.security.scanner.problems.activities.ScanningActivity;
import com.security.scanner.problems.services.MonitoringService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppProblemsFragmentTest {

    private static String text(AppProblemsFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLastScanAndIssuesScansAndSwitchesMonitoringOnAndOff() {
        // One app holding the SMS permission and USB debugging off give exactly one issue, which
        // matches the count of 1 formatted below.
        AvApps.install("com.example.reader", new String[]{AvApps.SMS});
        AvApps.usbDebugging(false);
        AvApps.shield().scanAll();
        AppProblemsFragment fragment = FragmentHost.host(new AppProblemsFragment());

        String issues = String.format(fragment.getString(R.string.found_issues), 1);
        // The pattern puts a non-breaking space between date and time, so it must match the
        // fragment's own date format exactly.
        String lastScan = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm").format(new Date(new ScanPreferences(fragment.requireContext()).getLastScan()));
        // With monitoring off, the status is the last-scan line and the issue count, joined by a
        // newline.
        assertEquals(String.format(fragment.getString(R.string.last_scan), lastScan) + "\n" + issues, text(fragment, R.id.tv_scan_status));
        assertEquals(fragment.getString(R.string.threat_monitoring_disabled), text(fragment, R.id.tv_monitor_title));
        assertEquals("issues found: the alert background shows", View.VISIBLE, fragment.requireView().findViewById(R.id.action_bg).getVisibility());

        fragment.requireView().findViewById(R.id.btScan).performClick();
        assertEquals(ScanningActivity.class.getName(), AppTestSupport.nextStartedClass());

        // Clearing earlier service starts makes sure the next started service is the one this tap
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        fragment.requireView().findViewById(R.id.btMonitorEnable).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MonitoringService.class.getName(), start.getComponent().getClassName());
        // The service is created from the fragment's own intent so that the disable tap has a
        // running instance to stop.
        ServiceController<MonitoringService> service = Robolectric.buildService(MonitoringService.class, start).create();
        assertEquals(fragment.getString(R.string.threat_monitoring_enabled), text(fragment, R.id.tv_monitor_title));
        assertEquals("while monitoring only the count shows", issues, text(fragment, R.id.tv_scan_status));

        fragment.requireView().findViewById(R.id.btMonitorDisable).performClick();
        // Disabling must make the service stop itself; destroy() then completes its lifecycle.
        assertEquals(true, shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(fragment.getString(R.string.threat_monitoring_disabled), text(fragment, R.id.tv_monitor_title));
    }

    @Test
    public void clippingTurnsOffUpToTheTopViewOfTheShownWindow() {
        View wave = FragmentHost.host(new AppProblemsFragment()).requireView().findViewById(R.id.animated_wave);
        ToastHelper.disableClipChildren(wave);
        // The wave's root view, not only its parent, must end with clipping off.
        assertFalse(((ViewGroup) wave.getRootView()).getClipChildren());
    }
}
