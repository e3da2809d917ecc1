package com.rc.features.applock.services;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and keeps running the app's background services (the app-lock monitor, the notification
 * bar view). Callers hand it a context first.
 */
public class AppLockManager {
    private static final AppLockManager instance = new AppLockManager();

    private Context context;

    public static AppLockManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Context context) {
        setContext(context);
    }

    /** Starts the service, or hands it a new start command when it already runs. */
    public void startService(Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }
}
