/*
 * Covers the simple junk cleaner, opened the way the home icon opens it. Stored junk sizes are
 * seeded in CleanerSettings, and virtual time is advanced through the scan and cleaning phases
 * with AppTestSupport.run. The tests check the final screen, the reset sizes, the 8-hour reminder
 * alarm and the flag that reminder restores. The back-press tests check that back during the scan
 * only asks for confirmation, and that continuing keeps the icon list consistent and ends the scan
 * exactly once.
 */
package com.security.scanner.activities.simple_junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rc.features.common.finalscreen.FinalScreenActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.activities.simple_junk.apps.JunkAppAdapter;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.misc.features.JunkCleanerFeature;
import com.security.scanner.receivers.AlarmJunkReceiver;

import lib.cleaner.sdk.core.junk.settings.CleanerSettings;
import lib.common.core.features.registry.FeatureRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkSimpleCleanerActivityTest {

    /** Opened as the home junk icon opens it: through the registered feature. */
    private static JunkSimpleCleanerActivity open() {
        // The feature's open() starts the activity; the started intent is then used to build the
        // activity, so it gets the same extras as the real path.
        JunkCleanerFeature.instance.open(AppTestSupport.app(), "HomeIcon", MainActivity3.class.getName(), null);
        return Robolectric.buildActivity(JunkSimpleCleanerActivity.class, AppTestSupport.nextStarted()).setup().get();
    }

    private static String text(JunkSimpleCleanerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanThenInterstitialCleansTheStoredJunkAndSchedulesTheReminder() throws Exception {
        // One installed app, so the icon list later holds exactly one entry.
        AppTestSupport.installApp("com.example.notes", "Notes", "1", 0L, 0L, false);
        CleanerSettings settings = new CleanerSettings(AppTestSupport.app());
        // Cache 7, temporary 11, residual 20 and trash 12 add up to 50, the "50 MB" the final
        // screen must show.
        settings.setCacheSize(7);
        settings.setTemporarySize(11);
        settings.setResidualSize(20);
        settings.setTrashSize(12);
        // The last-opened stamp is taken before the scan so the test can check that cleaning moves
        // it forward.
        long openedAt = FeatureRegistry.getLastOpened(AppTestSupport.app(), JunkCleanerFeature.instance.getId());

        JunkSimpleCleanerActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cached_layout).getVisibility());
        assertEquals("7 MB", text(activity, R.id.tv_cache));
        assertEquals("12 MB", text(activity, R.id.tv_trash));

        // Advances the scheduled scan by 1.1 s before waiting on the file-name ticker.
        AppTestSupport.run(1100);
        // The file names come from a timer thread every 80 ms of real time.
        for (int i = 0; i < 200 && !text(activity, R.id.tv_scanning_files).endsWith(".apk"); i++) {
            Thread.sleep(50);
            AppTestSupport.run(0);
        }
        assertTrue(text(activity, R.id.tv_scanning_files).endsWith(".apk"));
        RecyclerView icons = activity.findViewById(R.id.recycler_view);
        assertEquals(1, icons.getAdapter().getItemCount());
        assertNotNull(((JunkAppAdapter) icons.getAdapter()).apps.get(0).getIcon());

        // Eight more virtual seconds carry the scan through cleaning to the final screen.
        AppTestSupport.run(8000);
        assertTrue(FeatureRegistry.getLastOpened(activity, JunkCleanerFeature.instance.getId()) > openedAt);
        assertFalse(new ScanPreferences(activity).isJunkEnabled());
        Intent finalScreen = AppTestSupport.nextStarted();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        assertEquals("50 MB", finalScreen.getStringExtra("complete_text"));
        assertFalse("sizes reset", settings.hasJunkSizes());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.getNextScheduledAlarm();
        // The reminder must fire 8 hours out; the 2 s tolerance covers the real time spent since
        // it was scheduled.
        assertEquals(TimeUnit.HOURS.toMillis(8), reminder.triggerAtTime - System.currentTimeMillis(), 2000);
        assertEquals(AlarmJunkReceiver.class.getName(),
                shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());
        // Firing the PendingIntent delivers it to AlarmJunkReceiver. run(10) lets the receiver's
        // work run before the flag is read.
        reminder.operation.send();
        AppTestSupport.run(10);
        assertTrue("the reminder brings the junk dot back", new ScanPreferences(activity).isJunkEnabled());
    }

    @Test
    public void backDuringTheScanAsksFirst() {
        JunkSimpleCleanerActivity activity = open();
        // At 500 ms the scan is still running, so back must raise the stop dialog and leave the
        // activity open.
        AppTestSupport.run(500);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.stop_scanning), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void continuingAfterBackKeepsTheListInStepAndEndsTheScanOnce() {
        JunkSimpleCleanerActivity activity = open();
        AppTestSupport.run(2500);
        activity.onBackPressed();
        AppTestSupport.run(1000);
        RecyclerView icons = activity.findViewById(R.id.recycler_view);
        // While the dialog is open, scan steps keep arriving for a further second. The adapter's
        // count and the laid-out children must still match.
        assertEquals(icons.getAdapter().getItemCount(), icons.getChildCount());
        // The negative button continues the scan. After 1.1 s nothing new has started; after 5 s
        // more exactly one final screen has started, and the queue is empty afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.run(1100);
        assertNull("the scan goes on", AppTestSupport.nextStarted());
        AppTestSupport.run(5000);
        assertEquals(FinalScreenActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertNull(AppTestSupport.nextStarted());
    }
}
