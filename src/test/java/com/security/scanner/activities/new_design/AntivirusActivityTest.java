/*
 * Walks the antivirus hub through one flow. After a real scan the hub shows the last-scan line and
 * monitoring off. The enable button starts the monitoring service and the screen follows it,
 * disable stops it, and the circle opens the scan screen. The service is built by hand from the
 * started intent, so the status shown depends on that service being created and later destroyed.
 */
package com.security.scanner.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.problems.AvApps;
import com.security.scanner.problems.activities.ScanningActivity;
import com.security.scanner.problems.services.MonitoringService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AntivirusActivityTest {

    private static String text(AntivirusActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hubShowsTheLastScanAndMonitoringStateItsButtonsSwitchMonitoringAndTheCircleScans() {
        // One installed app holding the SMS permission, with USB debugging off, makes the full
        // scan find exactly one issue, which the count checked below expects.
        AvApps.install("com.example.reader", new String[]{AvApps.SMS});
        AvApps.usbDebugging(false);
        AvApps.shield().scanAll();
        ActivityController<AntivirusActivity> controller = Robolectric.buildActivity(AntivirusActivity.class,
                new Intent(AppTestSupport.app(), AntivirusActivity.class)).setup();
        AntivirusActivity activity = controller.get();

        // The scan stored its time. The hub shows it as a last-scan line with a yyyy-MM-dd,
        // non-breaking space, HH:mm date, then a newline and the issue count.
        long lastScan = new ScanPreferences(activity).getLastScan();
        assertTrue(lastScan > 0);
        String issues = String.format(activity.getString(R.string.found_issues), 1);
        assertEquals(String.format(activity.getString(R.string.last_scan),
                new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm").format(new Date(lastScan))) + "\n" + issues,
                text(activity, R.id.tv_last_scan));
        assertEquals(activity.getString(R.string.threat_monitoring_disabled), text(activity, R.id.tv_monitoring_status));

        // Clearing first makes the next started service the one the enable button asks for, not
        // any service started while the activity was set up.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.findViewById(R.id.btn_enable).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MonitoringService.class.getName(), start.getComponent().getClassName());
        // Creating the service lets the activity see monitoring running; its status then switches
        // to enabled and the last-scan line shrinks to the count alone.
        ServiceController<MonitoringService> service = Robolectric.buildService(MonitoringService.class, start).create();
        assertEquals(activity.getString(R.string.threat_monitoring_enabled), text(activity, R.id.tv_monitoring_status));
        assertEquals("while monitoring only the count shows", issues, text(activity, R.id.tv_last_scan));

        activity.findViewById(R.id.btn_disable).performClick();
        // Disable must make the service stop itself; destroying it afterwards lets the status fall
        // back to disabled.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(activity.getString(R.string.threat_monitoring_disabled), text(activity, R.id.tv_monitoring_status));

        // The large circle starts the scan screen.
        activity.findViewById(R.id.btn_circle_antivirus).performClick();
        AppTestSupport.run(0); // ButterKnife's click debounce is static: let it re-enable clicks
        assertEquals(ScanningActivity.class.getName(), AppTestSupport.nextStartedClass());
        controller.destroy();
    }
}
