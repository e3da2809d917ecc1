/*
 * Checks the app lock's entry from the home feature list. Opened through the feature registry, it
 * leads to the splash while no pattern is saved and to the unlock screen once one is. Drawing the
 * saved pattern there opens the lock list and finishes the unlock screen.
 */
package com.rc.features.applock;

import static com.rc.features.applock.AppLockTestSupport.draw;
import static com.security.scanner.AppTestSupport.app;
import static com.security.scanner.AppTestSupport.nextStarted;
import static com.security.scanner.AppTestSupport.nextStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rc.features.applock.ui.activities.main.MainActivity;
import com.rc.features.applock.ui.activities.main.SplashActivity;
import com.rc.features.applock.ui.activities.patternvalidation.PatternValidationActivity;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;
import lib.features.modules.applock.utils.AppLockSettings;

@RunWith(RobolectricTestRunner.class)
public class AppLockEntryTest {
    @Before
    public void setUp() {
        // Starts the shared lock monitor so each test begins with it running.
        AppLockTestSupport.freshProcess();
    }

    /** The app lock tile as the feature list opens it: through the registry. */
    @Test
    public void tileOpensSplashWithoutPatternAndUnlockScreenWithOne() {
        FeatureModule feature = FeatureRegistry.findById("applock");
        feature.open(app(), "home", MainActivity3.class.getName(), new Object());
        assertEquals(SplashActivity.class.getName(), nextStartedClass());

        // Saved as the dot ids that are drawn below, so that drawing 0, 1, 2 and then 5 matches
        // it.
        AppLockSettings.savePattern("0125");
        feature.open(app(), "home", MainActivity3.class.getName(), new Object());
        Intent unlock = nextStarted();
        assertEquals(PatternValidationActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock screen is started with this lock_from value when it comes from the registry
        // entry.
        assertEquals("lock_from_lock_main_activity", unlock.getStringExtra("lock_from"));

        PatternValidationActivity activity = Robolectric.buildActivity(PatternValidationActivity.class, unlock).setup().get();
        // Top row left to right, then the middle row's right end: the same order as the saved
        // string.
        draw(activity.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        assertEquals("the right pattern opens the lock list", MainActivity.class.getName(), nextStartedClass());
        assertTrue(activity.isFinishing());
    }
}
