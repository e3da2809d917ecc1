/*
 * Tests the app lock's list screen against three installed launcher apps. It covers listing sorted
 * by name, case-insensitive search, ticking, select-all, and applying the locked set through the
 * loading and final screens. It also checks that a destroyed loading screen leaves no scheduled
 * work, and covers the activation switch, its touch mask and the back confirmation that drops
 * unapplied ticks.
 */
package com.rc.features.applock;

import static com.rc.features.applock.AppLockTestSupport.installLauncherApp;
import static com.security.scanner.AppTestSupport.app;
import static com.security.scanner.AppTestSupport.nextStarted;
import static com.security.scanner.AppTestSupport.nextStartedClass;
import static com.security.scanner.AppTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.rc.features.applock.services.AppLockManager;
import com.rc.features.applock.services.AppLockService;
import com.rc.features.applock.ui.activities.loading.LoadingFinalScreen;
import com.rc.features.applock.ui.activities.main.MainActivity;
import com.rc.features.common.finalscreen.FinalScreenActivity;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.applock.AppManager;
import app.applock.StringResIds;
import lib.features.modules.applock.manager.AppInfoLoader;
import lib.features.modules.applock.utils.AppLockSettings;

@RunWith(RobolectricTestRunner.class)
public class LockListTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.freshProcess();
        installLauncherApp("com.example.maps", "Maps");
        installLauncherApp("com.example.bank", "Bank");
        installLauncherApp("com.example.chat", "Chat");
        // Before the screen opens, the app is exempted from battery optimization and the lock is
        // enabled.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app().getPackageName(), true);
        AppLockSettings.setAppLockEnabled(true);
    }

    private static MainActivity open() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills asynchronously: each pass sleeps 20 ms of real time and then runs
        // main-thread work, for up to 150 passes or about 3 s, until the adapter has rows;
        // run(100) then lets binding settle.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            run(20);
        }
        run(100);
        return activity;
    }

    private static List<String> names(MainActivity activity) {
        // Lets the search filter settle first; only rows laid out as children are read, which is
        // enough for three apps.
        run(600);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static CheckBox lockBox(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Looks the row up by adapter position, so the row must already be laid out or the holder
        // is null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switch_compat);
    }

    @Test
    public void listsSearchesTicksAndAppliesTheLockedApps() throws Exception {
        AppManager.Companion.setMainActivityName(MainActivity3.class.getName());
        MainActivity activity = open();
        // The apps are installed as Maps, Bank, Chat but listed by name.
        assertEquals(Arrays.asList("Bank", "Chat", "Maps"), names(activity));

        EditText search = (EditText) ((SimpleSearchView) activity.findViewById(R.id.search_view)).getChildAt(0);
        // Upper-case 'AN' still finds Bank, so the match ignores case; Chat and Maps contain no
        // 'an'.
        search.setText("AN");
        assertEquals(Arrays.asList("Bank"), names(activity));
        search.setText("");
        assertEquals(3, names(activity).size());

        lockBox(activity, 2).performClick();
        run(50);
        activity.findViewById(R.id.cb_select_all).performClick();
        run(50);
        // Position 2 is Maps, ticked first; select-all then ticks Bank and Chat too.
        assertTrue(lockBox(activity, 0).isChecked() && lockBox(activity, 1).isChecked());
        lockBox(activity, 1).performClick();
        // Unticking Chat leaves Bank and Maps, the set expected to be saved.
        activity.findViewById(R.id.btn_action).performClick();
        run(50);

        assertEquals(new HashSet<>(Arrays.asList("com.example.bank", "com.example.maps")),
                new AppInfoLoader(app()).getLockedPackages());
        Intent loading = nextStarted();
        assertEquals(LoadingFinalScreen.class.getName(), loading.getComponent().getClassName());
        LoadingFinalScreen screen = Robolectric.buildActivity(LoadingFinalScreen.class, loading).setup().get();
        // run(4100) passes the loading screen's wait before the final screen starts.
        run(4100);
        Intent finalScreen = nextStarted();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        assertEquals(screen.getString(R.string.applock_settings_applied), finalScreen.getStringExtra("complete_text"));
        assertEquals(ContextCompat.getColor(app(), R.color.color_theme_applock),
                ContextCompat.getColor(app(), finalScreen.getIntExtra("main_background_color", 0)));
        // The colour extra carries a colour resource id rather than a colour value, so it is
        // resolved with ContextCompat before comparing.
        assertEquals(StringResIds.themeColorRes, finalScreen.getIntExtra("main_background_color", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheLoadingScreenBeforeItsAdLeavesNothingQueued() {
        ActivityController<LoadingFinalScreen> screen = Robolectric.buildActivity(LoadingFinalScreen.class).setup();
        run(1000);
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Duration.ZERO from the paused main looper means no task is left scheduled after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void switchTurnsLockAndServiceOffAndBackAskedBeforeDroppingTicks() throws Exception {
        MainActivity activity = open();
        View mask = activity.findViewById(R.id.iv_mask_screen);
        assertEquals(View.GONE, mask.getVisibility());

        activity.findViewById(R.id.sw_activate).performClick();
        assertFalse(AppLockSettings.isActivated());
        assertFalse(AppLockManager.getInstance().isLockMonitorRunning());
        assertEquals(AppLockService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue("the mask takes the touches", mask.dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0)));

        activity.findViewById(R.id.sw_activate).performClick();
        assertTrue(AppLockSettings.isActivated());
        assertTrue(AppLockTestSupport.started(AppLockService.class));
        assertTrue(AppLockManager.getInstance().isLockMonitorRunning());
        assertEquals(View.GONE, mask.getVisibility());

        lockBox(activity, 0).performClick();
        // A pending tick makes back ask for confirmation instead of leaving.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.applock_cancel_confirmation), shadowOf(dialog).getMessage().toString());
        // The negative button keeps the screen open; the positive one below leaves it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(50);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(50);
        assertTrue(activity.isFinishing());
        // Leaving through the dialog drops the tick: nothing was applied, so no package is locked.
        assertTrue("nothing applied", new AppInfoLoader(app()).getLockedPackages().isEmpty());
    }
}
