package com.rc.features.applock.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.security.scanner.activities.permissions.PermissionGuideActivity;

/**
 * Runs while a permission-granting screen is open. Once that screen has opened the usage-access
 * settings (it sets usageSettingsOpened), the guide is shown over them. stopWatching ends it.
 */
public class SystemActivitiesWatchingService extends Service {
    public static boolean usageSettingsOpened;
    private static SystemActivitiesWatchingService running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::checkSettingsOpened;

    public static void stopWatching() {
        usageSettingsOpened = false;
        if (running != null) {
            running.stopSelf();
        }
    }

    private void checkSettingsOpened() {
        if (usageSettingsOpened) {
            usageSettingsOpened = false;
            startActivity(new Intent(this, PermissionGuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        handler.postDelayed(check, 500);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = this;
        usageSettingsOpened = false;
        handler.removeCallbacks(check);
        handler.postDelayed(check, 500);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
