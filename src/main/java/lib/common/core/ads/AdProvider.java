/*
 * Eager process-wide singleton that stores the application context passed to init.
 */
package lib.common.core.ads;

import android.content.Context;

/**
 * Entry of the ads library, initialised once per process. It keeps the application context for
 * the ad components; the ads themselves come from the ad SDK, which shows none in this build.
 */
public final class AdProvider {

    public static final AdProvider instance = new AdProvider();

    private Context context;

    private AdProvider() {
    }

    /**
     * config is optional (the app passes null) and not read.
     */
    public void init(Context context, Object config) {
        // Keeping getApplicationContext means an activity passed in is not held for the life of
        // the process. Calling init again replaces the context.
        this.context = context.getApplicationContext();
    }

    /**
     * The application context, null before init.
     */
    public Context getContext() {
        return context;
    }
}
