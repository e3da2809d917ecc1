/*
 * Runs ScanningActivity as the hub starts it and waits until it starts the next screen and
 * finishes. A device with a risky app, an ad app and debugging on must end on ThreatsActivity. The
 * finished screen must show 100%, the completion icon and three threats, and the report and scan
 * time must be stored. A device with only a clean app and debugging off must end on SafeActivity.
 */
package com.security.scanner.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.model2.MenaceStore;
import com.security.scanner.problems.activities.SafeActivity;
import com.security.scanner.problems.activities.ScanningActivity;
import com.security.scanner.problems.activities.ThreatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {

    /** Starts the scan as the hub does and waits for the screen it opens after the interstitial. */
    private static ScanningActivity scan() throws InterruptedException {
        // Gets the service first, so the scan has a bound service to use.
        AvApps.shield();
        ScanningActivity activity = Robolectric.buildActivity(ScanningActivity.class,
                new Intent(AppTestSupport.app(), ScanningActivity.class)).setup().get();
        // The scan runs in the background. Polling for any started activity is how the test knows
        // the scan and the step after it are done.
        AvApps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static String text(ScanningActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanWalksTheAppsStoresTheResultAndOpensTheThreatList() throws InterruptedException {
        // Requests only INTERNET and has an ordinary activity, so it must add no threat.
        AvApps.install("com.example.clean", new String[]{"android.permission.INTERNET"}, "com.example.clean.Main");
        AvApps.install("com.example.reader", new String[]{AvApps.SMS, AvApps.AUDIO});
        AvApps.install("com.example.game", null, AvApps.AD_ACTIVITY);
        AvApps.usbDebugging(true);

        ScanningActivity activity = scan();

        assertEquals(ThreatsActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertEquals("100%", text(activity, R.id.tv_precentage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_complete).getVisibility());
        assertEquals(activity.getString(R.string.scan_completed), text(activity, R.id.tv_title_threat));
        // Three threats: the reader's permissions, the game's ad activity and USB debugging.
        assertEquals(activity.getString(R.string.threat_count, 3), text(activity, R.id.tv_threat));
        // A new MenaceStore reads what the scan saved, so the count proves the result was stored,
        // not only shown.
        assertEquals("stored report", 3, new MenaceStore(activity).getCount());
        // Any positive value is accepted, which proves a scan time was saved without depending on
        // the clock.
        assertTrue(new ScanPreferences(activity).getLastScan() > 0);
    }

    @Test
    public void cleanDeviceOpensTheSafeScreen() throws InterruptedException {
        AvApps.install("com.example.clean", new String[]{"android.permission.INTERNET"}, "com.example.clean.Main");
        // With debugging off and no risky app, the scan finds nothing.
        AvApps.usbDebugging(false);

        scan();

        assertEquals(SafeActivity.class.getName(), AppTestSupport.nextStartedClass());
    }
}
