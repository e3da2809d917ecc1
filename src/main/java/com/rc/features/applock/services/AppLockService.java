/*
 * Runs a main-thread loop that every half second reads the usage events since the last read and
 * reacts when a different package moved to the front. onForegroundChanged drops the unlock of the
 * app just left, then starts PatternValidationActivity for a locked app that is not still
 * unlocked. foregroundPackage and lastQueryTime carry state between checks.
 */
package com.rc.features.applock.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.rc.features.applock.ui.activities.patternvalidation.PatternValidationActivity;
import com.security.scanner.R;

import lib.features.modules.applock.manager.AppInfoLoader;
import lib.features.modules.applock.utils.AppLockSettings;

/**
 * Foreground service that watches which app is in front (usage events) and puts the unlock screen
 * over a locked app. An app unlocked with its pattern stays unlocked until another app comes to the
 * front, or, with a delayed lock time, until that time has passed since the unlock. With the
 * phone-lockscreen option every app locks again when the screen goes off.
 */
public class AppLockService extends Service {
    private static final long CHECK_INTERVAL_MS = 500L;
    private static final int NOTIFICATION_ID = 7301;
    private static final String CHANNEL_ID = "app_lock";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppLockSettings.isPhoneLockscreenEnabled()) {
                appInfoLoader.relockAll();
                // Clearing the last package makes the next package reported in front count as a
                // change, even if it is the one that was in front before the screen went off.
                foregroundPackage = null;
            }
        }
    };

    private AppInfoLoader appInfoLoader;
    private UsageStatsManager usageStatsManager;
    private String foregroundPackage;
    private long lastQueryTime;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, buildNotification());
        appInfoLoader = new AppInfoLoader(this);
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        lastQueryTime = System.currentTimeMillis() - CHECK_INTERVAL_MS;
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        handler.post(check);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to do per start; START_STICKY asks the system to recreate the service after it
        // is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForegroundApp() {
        long now = System.currentTimeMillis();
        // Each query starts where the previous one ended, so no event is read twice or skipped
        // between checks.
        UsageEvents events = usageStatsManager.queryEvents(lastQueryTime, now);
        lastQueryTime = now;
        String latest = null;
        UsageEvents.Event event = new UsageEvents.Event();
        // Only the last MOVE_TO_FOREGROUND event of the window counts: if A then B moved to the
        // front within it, latest is B and A is never checked.
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                latest = event.getPackageName();
            }
        }
        // While app lock is off or the monitor is stopped, foregroundPackage is left as it was, so
        // the first change after turning them back on is compared with the package seen before.
        if (latest != null && !latest.equals(foregroundPackage)
                && AppLockSettings.isAppLockEnabled() && AppLockManager.getInstance().isLockMonitorRunning()) {
            onForegroundChanged(latest, now);
        }
    }

    private void onForegroundChanged(String packageName, long now) {
        String previous = foregroundPackage;
        foregroundPackage = packageName;
        // The unlock screen itself coming to the front changes nothing.
        if (packageName.equals(getPackageName())) {
            return;
        }
        // Without delayed lock, leaving an app drops its unlock. The own package is skipped so
        // that with X locked, the unlock screen in front, then X back, X's unlock is kept; only
        // moving on to Y clears it.
        if (previous != null && !previous.equals(getPackageName()) && !AppLockSettings.isDelayedLock()) {
            appInfoLoader.setUnlocked(previous, false);
        }
        if (!appInfoLoader.isLocked(packageName)) {
            return;
        }
        // With delayed lock an unlock lasts getLockDuration() from getUnlockTime(): with 60000 ms
        // and an unlock at t = 0, returning at 45000 keeps it, at 70000 it locks again.
        boolean stillUnlocked = appInfoLoader.isUnlocked(packageName) && (!AppLockSettings.isDelayedLock()
                || now - appInfoLoader.getUnlockTime(packageName) < AppLockSettings.getLockDuration());
        if (!stillUnlocked) {
            appInfoLoader.setUnlocked(packageName, false);
            Intent intent = new Intent(this, PatternValidationActivity.class);
            intent.putExtra("lock_from", "lock_from_unlock");
            intent.putExtra("lock_package_name", packageName);
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // From Android O a notification must name a channel, so the minimum-importance channel is
        // created before the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.applock_app_name), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.applock_ico_lock)
                .setContentTitle(getString(R.string.applock_app_name))
                .setContentText(getString(R.string.applock_service_running))
                .setOngoing(true)
                .build();
    }
}
