/*
 * Covers the problem detail opened from the threat list. For an app problem, the warnings are
 * listed, resolving starts an uninstall, and removing the app leaves no problem, so SafeActivity
 * starts. For the USB problem, resolving opens developer settings, and turning debugging off
 * removes that row. Using the btn_trust button on the last remaining problem then starts
 * SafeActivity.
 */
package com.security.scanner.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.problems.activities.SafeActivity;
import com.security.scanner.problems.activities.ThreatsActivity;
import com.security.scanner.problems.services.MonitorShieldService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResloveProblemDetailsFragmentTest {

    /**
     * Scans before building the activity, so the list is filled from an existing report. setup()
     * takes the activity through create, start and resume.
     */
    private static ActivityController<ThreatsActivity> threats() {
        AvApps.shield().scanAll();
        return Robolectric.buildActivity(ThreatsActivity.class,
                new Intent(AppTestSupport.app(), ThreatsActivity.class)).setup();
    }

    /** Taps a row of the threat list and returns the rows of the detail's warnings. */
    private static List<String> open(ThreatsActivity activity, int position) {
        // The click opens the detail fragment. run(100) lets that work finish before the warnings
        // list is read.
        RecyclerView list = activity.findViewById(R.id.rv_scan_result);
        AvApps.row(list, position).performClick();
        AppTestSupport.run(100);
        return AvApps.rows(activity.findViewById(R.id.rv_warnings));
    }

    /**
     * Matches the "title|message" form that AvApps.rows produces for a warning row.
     */
    private static String row(ThreatsActivity activity, int title, int message) {
        return activity.getString(title) + "|" + activity.getString(message);
    }

    @Test
    public void appProblemListsItsWarningsAndUninstallingTheLastOneOpensTheSafeScreen() {
        AvApps.install("com.example.spy", new String[]{AvApps.SMS, AvApps.AUDIO}, AvApps.AD_ACTIVITY);
        // Debugging is turned off so that the app is the only problem.
        AvApps.usbDebugging(false);
        ActivityController<ThreatsActivity> controller = threats();
        ThreatsActivity activity = controller.get();

        // Position 1 is the app's row; position 0 holds the section heading above it.
        List<String> warnings = open(activity, 1);
        // The two permission warnings are compared as a set because their order is not fixed. The
        // ad and unknown-source warnings must follow them in this order.
        assertEquals(new HashSet<>(Arrays.asList(
                row(activity, R.string.read_sms_title, R.string.read_sms_message),
                row(activity, R.string.record_audio_title, R.string.record_audio_message))),
                new HashSet<>(warnings.subList(0, 2)));
        assertEquals(Arrays.asList(
                row(activity, R.string.contains_ads_title, R.string.contains_ads_message),
                row(activity, R.string.unknown_sources_title, R.string.unknown_sources_message)),
                warnings.subList(2, 4));

        activity.findViewById(R.id.btn_resolve).performClick();
        Intent uninstall = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.spy"), uninstall.getData());

        // The app is removed as the uninstall would do. Pausing and resuming then lets the
        // activity see that the app is gone.
        shadowOf(activity.getPackageManager()).removePackage("com.example.spy");
        controller.pause().resume();
        AppTestSupport.run(100);
        assertEquals(0, MonitorShieldService.instance.getReport().getCount());
        assertEquals(SafeActivity.class.getName(), AppTestSupport.nextStartedClass());
    }

    @Test
    public void systemProblemOpensItsSettingsLeavesTheListOnceOffAndTrustingTheLastRowOpensSafe() {
        AvApps.install("com.example.reader", new String[]{AvApps.SMS});
        AvApps.usbDebugging(true);
        ActivityController<ThreatsActivity> controller = threats();
        ThreatsActivity activity = controller.get();

        // Rows here are 0 application heading, 1 reader, 2 system heading, 3 USB problem. The USB
        // detail has exactly one warning.
        assertEquals(Arrays.asList(row(activity, R.string.usb_title, R.string.usb_message)), open(activity, 3));
        activity.findViewById(R.id.btn_resolve).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, AppTestSupport.nextStarted().getAction());

        AvApps.usbDebugging(false);
        controller.pause().resume();
        AppTestSupport.run(100);
        // The reader problem remains, so no SafeActivity start is expected.
        assertNull("another threat is left", AppTestSupport.nextStarted());
        // The USB row is gone and the system heading is still shown, leaving three rows.
        assertEquals(Arrays.asList(activity.getString(R.string.application), "reader|" + activity.getString(R.string.high_risk),
                activity.getString(R.string.system)), AvApps.rows(activity.findViewById(R.id.rv_scan_result)));

        open(activity, 1);
        activity.findViewById(R.id.btn_trust).performClick();
        AppTestSupport.run(100);
        assertEquals(SafeActivity.class.getName(), AppTestSupport.nextStartedClass());
    }
}
