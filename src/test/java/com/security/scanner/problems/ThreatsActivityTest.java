/*
 * Checks the ThreatsActivity list after a scan that finds a reader app and USB debugging. The list
 * shows a heading and rows for each section, with each problem's name and risk level. A tap opens
 * the detail fragment and hides the result layout, and back shows the layout again. Skip-all
 * passes every problem to trustProblem, starts SafeActivity and keeps those problems out of the
 * next scan.
 */
package com.security.scanner.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThreatsActivityTest {

    @Test
    public void listShowsTheSectionsWithRisksATapOpensTheDetailAndSkipAllTrustsEverything() {
        AvApps.install("com.example.reader", new String[]{AvApps.SMS});
        AvApps.usbDebugging(true);
        MonitorShieldService shield = AvApps.shield();
        shield.scanAll();

        ThreatsActivity activity = Robolectric.buildActivity(ThreatsActivity.class,
                new Intent(AppTestSupport.app(), ThreatsActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_scan_result);
        // Headings give one text, and problem rows give "name|risk". "reader" is the label install
        // derives from the package.
        assertEquals(Arrays.asList(
                activity.getString(R.string.application),
                "reader|" + activity.getString(R.string.high_risk),
                activity.getString(R.string.system),
                activity.getString(R.string.system_app_usb_menace_title) + "|" + activity.getString(R.string.medium_risk)),
                AvApps.rows(list));

        AvApps.row(list, 1).performClick();
        AppTestSupport.run(100);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PROBLEM_DETAIL"));
        assertEquals("com.example.reader", activity.getSelectedProblem().getPackageName());
        // The detail replaces the list in view, so result_layout is gone until back is pressed.
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
        activity.onBackPressed();
        AppTestSupport.run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());

        activity.findViewById(R.id.framelayout_skip_all).performClick();
        assertEquals(SafeActivity.class.getName(), AppTestSupport.nextStartedClass());
        // A rescan after skip-all must report nothing, which shows that skip-all whitelisted the
        // problems rather than only closing the list.
        shield.scanAll();
        assertEquals("trusted problems stay out of a later scan", 0, shield.getReport().getCount());
    }
}
