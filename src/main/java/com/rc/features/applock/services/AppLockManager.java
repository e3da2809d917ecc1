/*
 * Holds one process-wide instance that keeps the application context and starts, stops and finds
 * the app's services by class. The lock-monitor flag is read by AppLockService on each check, so
 * stopLockMonitor pauses locking without stopping the service.
 */
package com.rc.features.applock.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and keeps running the app's background services (the app-lock monitor, the notification
 * bar view). Callers hand it a context first. The lock monitor is the switch under which
 * AppLockService locks apps.
 */
public class AppLockManager {
    private static final AppLockManager instance = new AppLockManager();

    private Context context;
    /**
     * Volatile because the service's handler reads it while other code may set it; it starts true,
     * so the monitor counts as running until stopLockMonitor is called.
     */
    private volatile boolean lockMonitorRunning = true;

    public static AppLockManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // The application context is kept so no activity is held; the service methods all use it,
        // so before setContext or init they throw NullPointerException.
        this.context = context.getApplicationContext();
    }

    public void init(Context context) {
        setContext(context);
    }

    /** Starts the service, or hands it a new start command when it already runs. */
    public void startService(Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void stopService(Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    /** Whether a service of this class runs in the app (the system lists the app's own services). */
    @SuppressWarnings("deprecation")
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startLockMonitor() {
        lockMonitorRunning = true;
    }

    public void stopLockMonitor() {
        lockMonitorRunning = false;
    }

    public boolean isLockMonitorRunning() {
        return lockMonitorRunning;
    }
}
