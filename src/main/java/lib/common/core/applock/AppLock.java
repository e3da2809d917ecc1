/*
 * Eager process-wide singleton. getContext is null until init runs, and each init call builds a
 * new AppManager and runs its init again.
 */
package lib.common.core.applock;

import android.app.Application;
import android.content.Context;

import app.applock.AppManager;

/**
 * Entry of the app-lock library, initialised once per process; it keeps the application
 * context and sets up the app lock's AppManager (its database and settings).
 */
public final class AppLock {

    public static final AppLock instance = new AppLock();

    private Context context;

    private AppLock() {
    }

    /**
     * config is optional (the app passes null) and not read.
     */
    public void init(Context context, Object config) {
        this.context = context.getApplicationContext();
        // The cast needs the application context to be an Application, which getApplicationContext
        // returns in an app process.
        new AppManager((Application) this.context).init();
    }

    /**
     * The application context, null before init.
     */
    public Context getContext() {
        return context;
    }
}
