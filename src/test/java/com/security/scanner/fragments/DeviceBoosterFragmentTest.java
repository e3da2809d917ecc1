/*
 * Exercises DeviceBoosterFragment with fake RAM figures. Before a boost it shows used RAM and that
 * optimization is required. A boost shows the rocket animation, schedules a 100-second RTC_WAKEUP
 * alarm for AlarmBoosterReceiver, and ends with the checkmark and the boosting flag cleared. While
 * the flag is off, a second boost only shows the already-optimized toast, until the alarm fires
 * and turns the flag back on. The second test counts "Timer-" threads to show that recreating the
 * view leaves only one refresh timer running.
 */
package com.security.scanner.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.security.scanner.AppTestSupport;
import com.security.scanner.FragmentHost;
import com.security.scanner.R;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.receivers.AlarmBoosterReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceBoosterFragmentTest {

    private static String text(DeviceBoosterFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static void boost(DeviceBoosterFragment fragment) {
        fragment.requireView().findViewById(R.id.boost_button).performClick();
    }

    @Test
    public void boostAnimatesAndSchedulesTheReminderThatTurnsBoostingBackOnWhileOffItIsAlreadyOptimized() throws Exception {
        LottieTask.EXECUTOR = Runnable::run; // the animations load on the test's thread
        // Used RAM is expected as 2,000,000,000 / 1,048,576 with long division, which is 1907 MB.
        // Total RAM is only checked against a size pattern.
        AppTestSupport.ram(8_000_000_000L, 2_000_000_000L);
        DeviceBoosterFragment fragment = FragmentHost.host(new DeviceBoosterFragment());
        // The host activity is put in a shown window before the boost.
        FragmentHost.showWindow(fragment.requireActivity());
        ScanPreferences prefs = new ScanPreferences(fragment.requireContext());

        assertEquals((2_000_000_000L / 1048576L) + " MB", text(fragment, R.id.usedram));
        assertTrue(text(fragment, R.id.totalram), text(fragment, R.id.totalram).matches("[\\d.,]+ [KMGT]B"));
        assertEquals(fragment.getString(R.string.optimization_required), text(fragment, R.id.status));

        long boostedAt = System.currentTimeMillis();
        boost(fragment);
        assertEquals(fragment.getString(R.string.optimiing), text(fragment, R.id.status));
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.anim_rocket).getVisibility());
        AlarmManager alarms = (AlarmManager) fragment.requireContext().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The reminder must fire 100 s after the boost, with 5 s of tolerance.
        assertEquals(boostedAt + 100_000, alarm.getTriggerAtMs(), 5_000);
        assertEquals(AlarmBoosterReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        AppTestSupport.run(0); // the looper runs the animations to their end (5 s rocket, then the checkmark)
        assertEquals(fragment.getString(R.string.optimized), text(fragment, R.id.status));
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.final_checkmark).getVisibility());
        // Finishing the optimization clears the boosting flag, which is what makes the next tap
        // show only a toast.
        assertFalse(prefs.isBoosterEnabled());

        boost(fragment);
        AppTestSupport.run(0);
        // The toast uses a custom view, so the message is read from its textView1.
        assertEquals(fragment.getString(R.string.phone_is_already_optimized),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString());

        // Firing the saved PendingIntent runs AlarmBoosterReceiver, and that must turn boosting
        // back on.
        alarm.operation.send();
        AppTestSupport.run(0);
        assertTrue(prefs.isBoosterEnabled());
    }

    @Test
    public void aRecreatedViewLeavesOneRefreshTimer() throws Exception {
        AppTestSupport.ram(8_000_000_000L, 2_000_000_000L);
        DeviceBoosterFragment fragment = FragmentHost.host(new DeviceBoosterFragment());
        // The baseline counts the refresh timer of the first view.
        long timers = timerThreads();

        // Detach then attach destroys and recreates the fragment's view. A timer left running by
        // the old view would push the count above the baseline.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();

        // Waits at most 20 × 50 ms, about one second, for a cancelled timer's thread to end.
        for (int i = 0; i < 20 && timerThreads() > timers; i++) {
            Thread.sleep(50); // a cancelled timer's thread ends on its own
        }
        assertTrue(timerThreads() <= timers);
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number by default, so this counts live
        // timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
