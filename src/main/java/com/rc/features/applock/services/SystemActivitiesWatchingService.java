/*
 * Polls twice a second on the main thread: while watching and usageSettingsOpened are both set, it
 * clears the flag and opens PermissionGuideActivity in a new task. Both flags are static, so other
 * code changes them without a reference to the service.
 */
package com.rc.features.applock.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.rc.features.applock.ui.activities.permission.PermissionGuideActivity;

/**
 * Runs while a permission screen is open. Once a system settings page has been opened for a grant
 * (usageSettingsOpened), it puts the permission guide over that page, until the guide's close
 * button stops the watching.
 */
public class SystemActivitiesWatchingService extends Service {
    /** Set by the permission screens right after they open the usage-access settings. */
    public static volatile boolean usageSettingsOpened;

    private static volatile boolean watching;

    private static final long CHECK_INTERVAL_MS = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (watching && usageSettingsOpened) {
                // Cleared before the guide starts, so one opening of the settings shows the guide
                // once.
                usageSettingsOpened = false;
                startActivity(new Intent(SystemActivitiesWatchingService.this, PermissionGuideActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    /** The user closed the guide: it is not shown again while this service runs. */
    public static void stopWatching() {
        watching = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each start resets both flags, so a flag left from an earlier run neither shows the guide
        // nor keeps it hidden.
        watching = true;
        usageSettingsOpened = false;
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        watching = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
