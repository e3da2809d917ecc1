/*
 * Walks the first-time pattern creation screen through its status messages. A three-dot draw is
 * rejected as too short, a four-dot draw moves to confirmation, and a differing confirmation is
 * rejected; the pattern view is cleared each time. A matching pair finishes the screen, and the
 * end state is then checked from several sides: MainActivity starts, the lock is enabled, the
 * first-launch flag is cleared, AppLockService runs and the stored pattern matches the confirmed
 * draw.
 */
package com.rc.features.applock;

import static com.rc.features.applock.AppLockTestSupport.draw;
import static com.security.scanner.AppTestSupport.app;
import static com.security.scanner.AppTestSupport.nextStartedClass;
import static com.security.scanner.AppTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.rc.features.applock.services.AppLockService;
import com.rc.features.applock.ui.activities.main.MainActivity;
import com.rc.features.applock.ui.activities.patterncreation.CreateNewPatternActivity;
import com.security.scanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.features.modules.applock.utils.AppLockSettings;

@RunWith(RobolectricTestRunner.class)
public class PatternCreationTest {
    @Before
    public void setUp() {
        AppLockTestSupport.freshProcess();
    }

    @Test
    public void refusesShortAndMismatchedDrawsThenSavesAndTurnsTheLockOn() throws Exception {
        Intent intent = new Intent(app(), CreateNewPatternActivity.class)
                .putExtra("create_new_pattern_form", "create_pattern_first_time");
        CreateNewPatternActivity activity = Robolectric.buildActivity(CreateNewPatternActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.tv_status);
        PatternLockView pattern = activity.findViewById(R.id.pattern_lock_view);
        assertEquals(activity.getString(R.string.applock_pattern_draw), status.getText().toString());

        // Three dots is below the minimum, so the screen stays on the first step.
        draw(pattern, 0, 1, 2);
        assertEquals(activity.getString(R.string.applock_pattern_too_short), status.getText().toString());
        assertTrue("cleared", pattern.getPattern().isEmpty());

        draw(pattern, 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.applock_pattern_confirm), status.getText().toString());
        draw(pattern, 0, 3, 6, 7);
        assertEquals(activity.getString(R.string.applock_pattern_not_match), status.getText().toString());
        assertTrue(pattern.getPattern().isEmpty());
        assertFalse(activity.isFinishing());

        // A fresh pair is drawn here and it succeeds, so the failed confirmation must have sent
        // the screen back to the first draw rather than keeping 0,1,2,5.
        draw(pattern, 6, 4, 2, 5);
        draw(pattern, 6, 4, 2, 5);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        assertTrue(AppLockSettings.isAppLockEnabled());
        assertFalse(AppLockSettings.isFirstLaunch());
        assertTrue(AppLockTestSupport.started(AppLockService.class));
        // Polls hasPattern for at most 100 × 50 ms, about 5 s, pumping the main looper each round,
        // because the pattern is not expected to be stored at the moment the screen finishes.
        for (int i = 0; i < 100 && !AppLockSettings.hasPattern(); i++) {
            Thread.sleep(50);
            run(10);
        }
        // Dot indices become digits, so the draw 6,4,2,5 is stored as "6425"; the earlier
        // unconfirmed 0,1,2,5 must not match.
        assertTrue("the confirmed pattern is stored", AppLockSettings.isPatternCorrect("6425"));
        assertFalse(AppLockSettings.isPatternCorrect("0125"));
    }
}
