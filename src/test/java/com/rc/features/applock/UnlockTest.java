/*
 * Checks the path from a foreground-app event to the unlock screen and back out of it. setUp
 * installs two launcher apps, marks only the bank app as locked through AppInfoLoader, enables the
 * lock with a stored pattern and creates AppLockService. toFront injects a usage-stats event and
 * returns whatever activity the service launched. The loader's unlocked flag and unlock time, set
 * by the unlock screen or by hand, decide whether a lock screen appears.
 */
package com.rc.features.applock;

import static com.rc.features.applock.AppLockTestSupport.draw;
import static com.rc.features.applock.AppLockTestSupport.installLauncherApp;
import static com.security.scanner.AppTestSupport.app;
import static com.security.scanner.AppTestSupport.nextStarted;
import static com.security.scanner.AppTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.rc.features.applock.models.CommLockInfo;
import com.rc.features.applock.services.AppLockService;
import com.rc.features.applock.ui.activities.patternvalidation.PatternValidationActivity;
import com.security.scanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import lib.features.modules.applock.manager.AppInfoLoader;
import lib.features.modules.applock.utils.AppLockSettings;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Only this package is saved as locked; the maps app is installed but has no lock entry, so
     * bringing it forward starts nothing.
     */
    private static final String BANK = "com.example.bank";

    private AppInfoLoader loader;

    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.freshProcess();
        installLauncherApp(BANK, "Bank");
        installLauncherApp("com.example.maps", "Maps");
        loader = new AppInfoLoader(app());
        loader.saveLockStates(Arrays.asList(new CommLockInfo(BANK, null, "Bank", true)));
        AppLockSettings.setAppLockEnabled(true);
        AppLockSettings.savePattern("0125");
        // The service is created last, once the locked list, the enabled flag and the pattern are
        // in place.
        Robolectric.setupService(AppLockService.class);
    }

    /** The app comes to the front as usage stats report it; returns the screen the service started. */
    private static Intent toFront(String pkg) {
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        try {
            Thread.sleep(2); // the service's query window ends before the current wall-clock millisecond
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        run(1500);
        // Returns null when the service started nothing, which the tests use to show that an app
        // was let through.
        return nextStarted();
    }

    @Test
    public void lockedAppOpensTheUnlockScreenAndTheRightPatternLetsItThrough() {
        Intent lock = toFront(BANK);
        assertEquals(PatternValidationActivity.class.getName(), lock.getComponent().getClassName());
        // These extras tell the validation screen that the service opened it and which package a
        // correct pattern releases.
        assertEquals("lock_from_unlock", lock.getStringExtra("lock_from"));
        assertEquals(BANK, lock.getStringExtra("lock_package_name"));

        PatternValidationActivity activity = Robolectric.buildActivity(PatternValidationActivity.class, lock).setup().get();
        TextView status = activity.findViewById(R.id.tv_status);
        PatternLockView pattern = activity.findViewById(R.id.pattern_lock_view);
        // "012" differs from the stored "0125", so the wrong-pattern text shows, the view clears
        // and the package stays locked; the matching draw then unlocks it, stamps an unlock time
        // and finishes the screen.
        draw(pattern, 0, 1, 2);
        assertEquals(activity.getString(R.string.applock_pattern_wrong), status.getText().toString());
        assertTrue(pattern.getPattern().isEmpty());
        assertFalse(loader.isUnlocked(BANK));

        draw(pattern, 0, 1, 2, 5);
        assertTrue(loader.isUnlocked(BANK));
        assertTrue("unlock recorded", loader.getUnlockTime(BANK) > 0);
        assertTrue("the unlock screen steps aside", activity.isFinishing());
    }

    @Test
    public void unlockLastsUntilAnotherAppComesToTheFrontAndOnlyLockedAppsLock() {
        assertEquals(PatternValidationActivity.class.getName(), toFront(BANK).getComponent().getClassName());
        // With delayed lock off, an unlock lasts only until another app comes forward, so the trip
        // to maps re-locks the bank app.
        loader.setUnlocked(BANK, true);
        assertNull("not locked", toFront("com.example.maps"));
        assertEquals("left and back: locked again", PatternValidationActivity.class.getName(),
                toFront(BANK).getComponent().getClassName());

        // With delayed lock on and a 60 000 ms duration, an unlock recorded just now outlasts the
        // switch to maps and back, so no lock screen starts.
        AppLockSettings.setDelayedLock(true);
        AppLockSettings.setLockDuration(60_000L);
        loader.setUnlocked(BANK, true);
        loader.recordUnlock(BANK);
        assertNull(toFront("com.example.maps"));
        assertNull("within the lock time it stays unlocked", toFront(BANK));
    }
}
