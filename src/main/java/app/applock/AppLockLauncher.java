/*
 * Starts the app lock's first screen from any Context. launch() first records the caller's
 * activity name with AppManager. It then picks the screen by whether AppLockSettings already holds
 * a pattern, and starts it in a new task.
 */
package app.applock;

import android.content.Context;
import android.content.Intent;

import com.rc.features.applock.ui.activities.main.SplashActivity;
import com.rc.features.applock.ui.activities.patternvalidation.PatternValidationActivity;

import lib.features.modules.applock.utils.AppLockSettings;

/**
 * Opens the app lock: with a pattern set, its unlock screen, which then leads to the lock list;
 * else the app lock's splash, which leads to the permissions and pattern creation. The caller's
 * main activity is kept for the screens that return to it.
 */
public final class AppLockLauncher {
    private final Context context;
    private final String callerActivity;

    public AppLockLauncher(Context context, String callerActivity) {
        this.context = context;
        this.callerActivity = callerActivity;
    }

    public void launch() {
        // Set before startActivity, so the name is already in place when either screen starts.
        AppManager.Companion.setMainActivityName(callerActivity);
        Intent intent;
        if (AppLockSettings.hasPattern()) {
            intent = new Intent(context, PatternValidationActivity.class);
            // Only the validation branch carries this extra; the splash branch starts with none.
            intent.putExtra("lock_from", "lock_from_lock_main_activity");
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
