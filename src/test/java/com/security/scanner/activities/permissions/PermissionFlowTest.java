/*
 * Walks the permission onboarding. PermissionGrantingActivity asks in turn for overlay drawing,
 * then accessibility, then usage access. After the last grant it starts the scan and the home
 * screen and finishes. Grants are flipped from outside through ShadowSettings, AppOps modes and
 * the secure settings list, and the activity moves to the next screen without another tap. A
 * second test covers the guide's help button, the guide's back path and the tutorial's cancel
 * button.
 */
package com.security.scanner.activities.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.rc.features.applock.services.SystemActivitiesWatchingService;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.Junk.ScanningDataActivity;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.junk.JunkCleaningService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /**
     * Sets an AppOps mode for this app's own uid and package on the shadow AppOpsManager; this is
     * how the test denies and grants overlay and usage access.
     */
    private static void op(String op, int mode) {
        AppOpsManager appOps = (AppOpsManager) AppTestSupport.app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(op, Process.myUid(), AppTestSupport.app().getPackageName(), mode);
    }

    private static boolean checked(PermissionGrantingActivity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eachTapAsksForTheNextMissingGrantAndAllThreeOpenTheScan() {
        // Overlay permission is turned off both through canDrawOverlays and through the app-op, so
        // the activity sees it missing whichever check it uses.
        ShadowSettings.setCanDrawOverlays(false);
        op(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, AppOpsManager.MODE_ERRORED);
        op(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ERRORED);
        PermissionGrantingActivity activity = Robolectric.buildActivity(PermissionGrantingActivity.class).setup().get();
        assertFalse(checked(activity, R.id.cb_draw_overlay));
        assertFalse(checked(activity, R.id.cb_accessibility));
        assertFalse(checked(activity, R.id.cb_data_usage));
        // The data usage label starts dimmed at alpha 0.5. A delta of 0 demands an exact match.
        assertEquals(0.5f, activity.findViewById(R.id.tv_data_usage).getAlpha(), 0f);

        // A single tap opens only the first missing grant, the overlay settings screen.
        activity.findViewById(R.id.button_grant).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, AppTestSupport.nextStarted().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Accessibility settings open right after overlay is allowed, with no further tap, so the
        // activity must notice the grant by itself.
        op(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, AppOpsManager.MODE_ALLOWED);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, AppTestSupport.nextStarted().getAction());

        // Enabling accessibility means listing JunkCleaningService's flattened component name in
        // ENABLED_ACCESSIBILITY_SERVICES. run(200) lets 200 ms of scheduled work run so the change
        // is noticed.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(activity, JunkCleaningService.class).flattenToString());
        AppTestSupport.run(200);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, AppTestSupport.nextStarted().getAction());
        // usageSettingsOpened is a static flag that must be set when the usage access screen is
        // opened.
        assertTrue("the usage settings are watched for the guide", SystemActivitiesWatchingService.usageSettingsOpened);

        op(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        // Once usage access is allowed, both the scan and MainActivity3 are started, and the
        // granting screen then finishes.
        assertEquals("the scan opens last, above the home screen", ScanningDataActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideOpensTheTutorialAndBackReturnsToTheGrantingScreen() {
        // The help button is not in the guide's own view tree. It lives in a window added through
        // the WindowManager, so every view the shadow window manager holds is searched and the
        // first match kept.
        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class).setup().get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) guide.getSystemService(Context.WINDOW_SERVICE));
        View help = null;
        for (View window : windows.getViews()) {
            help = help != null ? help : window.findViewById(R.id.btn_help);
        }
        // If no window holds btn_help, help stays null and this click throws.
        help.performClick();
        assertEquals(PermissionTutorialActivity.class.getName(), AppTestSupport.nextStartedClass());
        // Back from the guide starts the granting screen again rather than only closing.
        guide.onBackPressed();
        assertEquals(PermissionGrantingActivity.class.getName(), AppTestSupport.nextStartedClass());

        PermissionTutorialActivity tutorial = Robolectric.buildActivity(PermissionTutorialActivity.class).setup().get();
        WebView web = tutorial.findViewById(R.id.webview);
        // Only the URL prefix is checked, so the embedded video id can change freely.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/"));
        tutorial.findViewById(R.id.btn_cancel).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
