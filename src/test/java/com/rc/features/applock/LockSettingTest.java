/*
 * Drives the app-lock settings screen through its three controls in one sequence. The enable
 * switch flips the stored flag and stops or starts AppLockService. The lock-time row opens a
 * dialog list whose choice writes the label, the duration and the delayed-lock flag together. The
 * change-pattern row hands off to the pattern creation screen for a result and shows a toast when
 * that result comes back. Each step reads AppLockSettings afterwards, so the checks cover stored
 * state and not only the views.
 */
package com.rc.features.applock;

import static com.rc.features.applock.AppLockTestSupport.draw;
import static com.security.scanner.AppTestSupport.app;
import static com.security.scanner.AppTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rc.features.applock.services.AppLockService;
import com.rc.features.applock.ui.activities.patterncreation.CreateNewPatternActivity;
import com.rc.features.applock.ui.activities.setting.LockSettingActivity;
import com.security.scanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lib.features.modules.applock.utils.AppLockSettings;

@RunWith(RobolectricTestRunner.class)
public class LockSettingTest {
    @Before
    public void setUp() {
        AppLockTestSupport.freshProcess();
        // The flag is set after freshProcess so the reset cannot clear it; with the lock on, the
        // first switch click below turns it off.
        AppLockSettings.setAppLockEnabled(true);
    }

    @Test
    public void switchLockTimeAndPatternChange() {
        ActivityController<LockSettingActivity> controller = Robolectric.buildActivity(LockSettingActivity.class).setup();
        LockSettingActivity activity = controller.get();
        TextView lockTime = activity.findViewById(R.id.tv_lock_time);
        assertEquals("Immediately", lockTime.getText().toString());
        assertFalse("opening the screen restarts nothing", AppLockTestSupport.started(AppLockService.class));

        activity.findViewById(R.id.sw_applock).performClick();
        assertFalse(AppLockSettings.isAppLockEnabled());
        // Turning the switch off must stop the service, which the application's shadow reports as
        // the next stopped service.
        assertEquals(AppLockService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        activity.findViewById(R.id.sw_applock).performClick();
        assertTrue(AppLockSettings.isAppLockEnabled());
        assertTrue(AppLockTestSupport.started(AppLockService.class));

        activity.findViewById(R.id.layout_lock_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Lets queued main-thread work run so the dialog's list has bound view holders;
        // findViewHolderForAdapterPosition returns null for a position with no holder.
        run(50);
        RecyclerView times = (RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1, the second entry, is the one-minute choice: it sets 60 000 ms, turns delayed
        // lock on and closes the dialog.
        times.findViewHolderForAdapterPosition(1).itemView.performClick();
        run(50);
        assertEquals("After 1 minute", lockTime.getText().toString());
        assertEquals("After 1 minute", AppLockSettings.getLockTime());
        assertEquals(60_000L, AppLockSettings.getLockDuration());
        assertTrue(AppLockSettings.isDelayedLock());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.layout_change_pattern).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("create_pattern_setting", request.intent.getStringExtra("create_new_pattern_form"));
        CreateNewPatternActivity create = Robolectric.buildActivity(CreateNewPatternActivity.class, request.intent).setup().get();
        // The same four dots are drawn twice, once to draw and once to confirm, which is what
        // makes the creation screen report RESULT_OK.
        draw(create.findViewById(R.id.pattern_lock_view), 0, 4, 8, 7);
        draw(create.findViewById(R.id.pattern_lock_view), 0, 4, 8, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The result is not passed between the two activities automatically, so it is delivered by
        // hand to the settings screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.applock_change_pattern_success), R.id.textView1));
    }
}
