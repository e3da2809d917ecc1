/*
 * A process-wide singleton that stores the application context during init, so other utilities can
 * read it through getContext.
 */
package lib.common.core.utils;

import android.content.Context;

/**
 * Entry of the utilities library, initialised once per process; it keeps the application
 * context.
 */
public final class UtilsLib {

    public static final UtilsLib instance = new UtilsLib();

    private Context context;

    private UtilsLib() {
    }

    /**
     * config is optional (the app passes null) and not read.
     */
    public void init(Context context, Object config) {
        // The application context is kept rather than the one passed, so no Activity is held; a
        // null context throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * The application context, null before init.
     */
    public Context getContext() {
        return context;
    }
}
