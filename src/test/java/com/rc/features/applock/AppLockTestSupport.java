/*
 * Test helpers for the app-lock suites: they start the lock monitor, drain started-service
 * intents, register launcher apps, set the overlay and usage-access grants, and draw patterns by
 * sending touch events to the centres of a 3 by 3 grid.
 */
package com.rc.features.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;
import com.rc.features.applock.services.AppLockManager;
import com.security.scanner.AppTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

/** Launcher apps, the two grants and drawing on the pattern view, for the app-lock tests. */
public final class AppLockTestSupport {
    private AppLockTestSupport() {
    }

    /** Resets what a new process would start with (the lock monitor is a process-wide switch). */
    public static void freshProcess() {
        AppLockManager.getInstance().startLockMonitor();
    }

    /** Whether a service of this class was started since the last look (other services are skipped). */
    public static boolean started(Class<?> service) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Intents leave the queue as they are read, so starts that don't match are dropped and a
        // later call only sees newer ones; the method returns false once the queue is empty.
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** An installed app with a launcher activity. */
    public static void installLauncherApp(String pkg, String label) throws Exception {
        AppTestSupport.installApp(pkg, label, "1.0", 1_000L, 1_000L, false);
        // The launcher activity is named after the package plus .Main and given a MAIN/LAUNCHER
        // filter, so a launcher-app query finds it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(AppTestSupport.app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        shadowOf(AppTestSupport.app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    public static void grants(boolean overlay, boolean usageAccess) {
        ShadowSettings.setCanDrawOverlays(overlay);
        usageAccess(usageAccess);
    }

    public static void usageAccess(boolean granted) {
        Context app = AppTestSupport.app();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Denied is set as MODE_IGNORED and granted as MODE_ALLOWED, both for this app's uid and
        // package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Draws through the dots (ids row * 3 + column) with one touch, as a finger would. */
    public static void draw(PatternLockView view, int... dots) {
        // Flushes pending main-thread work before touching, and again after, so the view's
        // reaction to the gesture has run by the time draw returns.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < dots.length; i++) {
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dots[i]);
        }
        // At least one dot is needed: an empty array fails here on index -1.
        touch(view, MotionEvent.ACTION_UP, dots[dots.length - 1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, int dot) {
        // Centre of the dot's cell: dot 5 is column 2 and row 1, so on a 300 by 300 view it gets x
        // = 2.5 * 100 = 250 and y = 1.5 * 100 = 150; the row uses integer division before the half
        // is added.
        float x = (dot % 3 + 0.5f) * view.getWidth() / 3f;
        float y = (dot / 3 + 0.5f) * view.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the system pool once it has been dispatched.
        event.recycle();
    }
}
