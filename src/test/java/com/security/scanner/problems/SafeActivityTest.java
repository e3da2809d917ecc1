/*
 * Checks that SafeActivity shows its success view. Both the back key and the toolbar's button must
 * return to AntivirusActivity with the flags that reuse an existing hub, and must finish
 * SafeActivity.
 */
package com.security.scanner.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.AntivirusActivity;
import com.security.scanner.problems.activities.SafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {

    private static SafeActivity start() {
        SafeActivity activity = Robolectric.buildActivity(SafeActivity.class,
                new Intent(AppTestSupport.app(), SafeActivity.class)).setup().get();
        // AppTestSupport.run(600) is called before the checks, so work the screen posts after
        // setup has had its turn.
        AppTestSupport.run(600);
        return activity;
    }

    private static void assertBackToTheHub(SafeActivity activity) {
        Intent hub = AppTestSupport.nextStarted();
        assertEquals(AntivirusActivity.class.getName(), hub.getComponent().getClassName());
        // Compared with equals, so any flag other than CLEAR_TOP and SINGLE_TOP fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, hub.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void safeScreenShowsSuccessAndBackOrTheToolbarReturnToTheHub() {
        SafeActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.anim_success).getVisibility());
        activity.onBackPressed();
        assertBackToTheHub(activity);

        // A fresh activity is started because the first one has already finished.
        activity = start();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, so the test does not depend on which child is
        // the navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertBackToTheHub(activity);
    }
}
