package lib.common.core.applock;

import android.content.Context;

/**
 * Entry of the app-lock library, initialised once per process; it keeps the application
 * context.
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
    }

    /**
     * The application context, null before init.
     */
    public Context getContext() {
        return context;
    }
}
