/*
 * Drives MonitoringService end to end. The service must come up in the foreground. Installing an
 * app and sending the package-added broadcast must lead to a scan and a threat notification. That
 * notification's intent must open ThreatsActivity on that app's problem and dismiss the
 * notification. The foreground notification's first action must stop the service.
 */
package com.security.scanner.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.problems.activities.ThreatsActivity;
import com.security.scanner.problems.services.MonitorShieldService;
import com.security.scanner.problems.services.MonitoringService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MonitoringServiceTest {
    private ServiceController<MonitoringService> service;

    @After
    public void stopService() {
        // The test destroys the service itself at the end, so this check prevents a second destroy
        // on the same controller.
        if (MonitoringService.isRunning()) {
            service.destroy();
        }
    }

    /**
     * Picks the first notification whose content intent carries an "OpenPackage" extra, or null if
     * there is none. The null result is used both while waiting for the scan and to prove the
     * notification was dismissed.
     */
    private static Notification threatNotification(ShadowNotificationManager notifications) {
        for (Notification n : notifications.getAllNotifications()) {
            if (n.contentIntent != null && shadowOf(n.contentIntent).getSavedIntent().hasExtra("OpenPackage")) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void monitoringScansANewAppItsNotificationOpensThatThreatAndDisableStopsIt() throws Exception {
        Context app = AppTestSupport.app();
        MonitorShieldService shield = AvApps.shield();
        service = Robolectric.buildService(MonitoringService.class,
                new Intent(app, MonitoringService.class)).create();
        // The foreground notification is captured now because its first action is used at the end
        // to stop the service.
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull("runs in the foreground", foreground);

        AvApps.install("com.example.spy", new String[]{AvApps.SMS});
        // Imitates the system broadcast for a new install, with the package in a "package:" URI.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.spy")));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The scan runs off the main thread, so the notification is polled for instead of being
        // checked immediately.
        AvApps.waitFor(() -> threatNotification(notifications) != null);
        assertEquals(1, shield.getReport().getCount());

        // Reads back the intent saved inside the PendingIntent, because the PendingIntent itself
        // cannot be inspected.
        Intent open = shadowOf(threatNotification(notifications).contentIntent).getSavedIntent();
        assertEquals(ThreatsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.spy", open.getStringExtra("OpenPackage"));
        ThreatsActivity threats = Robolectric.buildActivity(ThreatsActivity.class, open).setup().get();
        AppTestSupport.run(100);
        assertEquals("the threat opens at once", "com.example.spy", threats.getSelectedProblem().getPackageName());
        assertNotNull(threats.getSupportFragmentManager().findFragmentByTag("PROBLEM_DETAIL"));
        assertEquals("the notification is dismissed", null, threatNotification(notifications));

        // actions[0] is taken to be the disable action, and its title is checked before it is
        // fired.
        Notification.Action disable = foreground.actions[0];
        assertEquals(app.getString(R.string.av_disable), disable.title.toString());
        disable.actionIntent.send();
        AppTestSupport.run(0);
        // Under Robolectric, stopSelf only records the request. The test therefore destroys the
        // service itself before checking isRunning.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(MonitoringService.isRunning());
    }
}
