/*
 * Tests the app lock's permission flow: how the splash routes by the overlay and usage-access
 * grants and the first-launch flag; how the granting screen asks for the overlay first, then usage
 * access, and relaunches once both are in; and how the guide overlay over the usage-access page
 * opens the tutorial and stays away once closed. Each screen change is read in start order through
 * nextStarted or nextStartedClass.
 */
package com.rc.features.applock;

import static com.rc.features.applock.AppLockTestSupport.grants;
import static com.security.scanner.AppTestSupport.app;
import static com.security.scanner.AppTestSupport.nextStarted;
import static com.security.scanner.AppTestSupport.nextStartedClass;
import static com.security.scanner.AppTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rc.features.applock.services.SystemActivitiesWatchingService;
import com.rc.features.applock.ui.activities.main.MainActivity;
import com.rc.features.applock.ui.activities.main.SplashActivity;
import com.rc.features.applock.ui.activities.patterncreation.CreateNewPatternActivity;
import com.rc.features.applock.ui.activities.permission.PermissionGrantingActivity;
import com.rc.features.applock.ui.activities.permission.PermissionGuideActivity;
import com.rc.features.applock.ui.activities.permission.PermissionTutorialActivity;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.applock.AppManager;
import lib.features.modules.applock.utils.AppLockSettings;

@RunWith(RobolectricTestRunner.class)
public class AppLockPermissionTest {
    @Before
    public void setUp() {
        AppLockTestSupport.freshProcess();
        // Sets the host screen that the granting flow's relaunch goes to, checked at the end of
        // the granting test.
        AppManager.Companion.setMainActivityName(MainActivity3.class.getName());
    }

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(app(), SplashActivity.class)).setup().get();
    }

    @Test
    public void splashRoutesByGrantsAndPattern() {
        grants(true, false);
        // The splash finishes itself after routing to the granting screen.
        assertTrue(splash().isFinishing());
        assertEquals("usage access missing", PermissionGrantingActivity.class.getName(), nextStartedClass());

        // Either missing grant sends the splash to the same granting screen.
        grants(false, true);
        splash();
        assertEquals("overlay missing", PermissionGrantingActivity.class.getName(), nextStartedClass());

        grants(true, true);
        splash();
        Intent create = nextStarted();
        assertEquals(CreateNewPatternActivity.class.getName(), create.getComponent().getClassName());
        // With both grants in place and the first-launch flag as Robolectric's cleared preferences
        // leave it, the splash asks for a first pattern.
        assertEquals("create_pattern_first_time", create.getStringExtra("create_new_pattern_form"));

        AppLockSettings.setFirstLaunch(false);
        splash();
        assertEquals("set up before: the lock list", MainActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void grantingScreenAsksOverlayThenUsageAccessThenRelaunches() {
        grants(false, false);
        PermissionGrantingActivity activity = Robolectric.buildActivity(PermissionGrantingActivity.class).setup().get();
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_draw_overlay)).isChecked());
        // The usage-access row is dimmed to half opacity while the overlay grant, which comes
        // first, is missing.
        assertEquals(0.5f, ((TextView) activity.findViewById(R.id.tv_data_usage)).getAlpha(), 0f);
        // Opening the granting screen also starts SystemActivitiesWatchingService.
        assertTrue(AppLockTestSupport.started(SystemActivitiesWatchingService.class));

        activity.findViewById(R.id.row_overlay).performClick();
        Intent overlay = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay settings page is opened for this app's own package, passed as a package:
        // data URI.
        assertEquals("package:" + app().getPackageName(), overlay.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // The grant is made both as the overlay settings flag and as the app-op mode, and only
        // then is the usage-access page expected.
        appOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());
        // The service's static flag is set once the usage-access page is opened; the guide test
        // below starts from that flag.
        assertTrue(SystemActivitiesWatchingService.usageSettingsOpened);

        appOp(AppOpsManager.OPSTR_GET_USAGE_STATS);
        assertEquals("the app lock's splash on top", SplashActivity.class.getName(), nextStartedClass());
        Intent home = nextStarted();
        assertEquals(MainActivity3.class.getName(), home.getComponent().getClassName());
        // After the splash, the host screen is started with CLEAR_TASK, so the screens of the
        // granting flow are dropped from the task.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Allows one app-op for this app's uid and package, then lets queued main-thread work run so
     * the screen can react.
     */
    private static void appOp(String op) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(op, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        run(50);
    }

    @Test
    public void guideComesOverTheSettingsPageAndOpensTheTutorialUntilClosed() {
        Robolectric.setupService(SystemActivitiesWatchingService.class);
        SystemActivitiesWatchingService.usageSettingsOpened = true;
        // run(600) lets the service's scheduled work see the flag and start the guide.
        run(600);
        Intent guideIntent = nextStarted();
        assertEquals(PermissionGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class, guideIntent).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(guide.getSystemService(Context.WINDOW_SERVICE));
        View overlay = null;
        for (View view : windows.getViews()) {
            // The guide's overlay is added through the window manager rather than the activity's
            // content, so it is found among the window manager's views by its tutorial button; the
            // last match wins.
            overlay = view.findViewById(R.id.tutorial_button) != null ? view : overlay;
        }
        overlay.findViewById(R.id.tutorial_button).performClick();
        Intent tutorialIntent = nextStarted();
        assertEquals(PermissionTutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        PermissionTutorialActivity tutorial = Robolectric.buildActivity(PermissionTutorialActivity.class, tutorialIntent).setup().get();
        // Only the scheme of the loaded page is checked.
        assertTrue(shadowOf((android.webkit.WebView) tutorial.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://"));
        tutorial.findViewById(R.id.close_button).performClick();
        assertTrue(tutorial.isFinishing());

        overlay.findViewById(R.id.close_button).performClick();
        assertTrue(guide.isFinishing());
        SystemActivitiesWatchingService.usageSettingsOpened = true;
        run(600);
        // After the guide is closed, setting the flag again starts nothing, so nextStarted returns
        // null.
        assertNull("closed: not shown again", nextStarted());
    }
}
