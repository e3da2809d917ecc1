/*
 * A lazily created process-wide singleton whose only write path is handleReferrer, keeping the
 * value in app-private preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps the install referrer that InstallReferrerReceiver hands on, in the "install_tracker"
 * preferences under "referrer", so it outlives the broadcast.
 */
public final class InstallTracker {
    private static final String PREFERENCES = "install_tracker";
    private static final String REFERRER = "referrer";

    /**
     * Created on the first getInstance call and kept for the life of the process; the synchronized
     * getter keeps two threads from each building one.
     */
    private static InstallTracker instance;

    private final SharedPreferences prefs;

    private InstallTracker(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * One tracker per process, on the application context. The flag tells whether the caller is
     * the referrer broadcast; the tracker is the same either way.
     */
    public static synchronized InstallTracker getInstance(Context context, boolean fromReferrer) {
        if (instance == null) {
            // The application context is kept so the static instance holds no activity or receiver
            // context.
            instance = new InstallTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** Stores the referrer, replacing any earlier one. */
    public void handleReferrer(Context context, String referrer) {
        Log.d("TR@CK_Install", "Keep referrer " + referrer);
        // apply updates memory at once and writes to disk in the background, so the call does not
        // block the caller's thread.
        prefs.edit().putString(REFERRER, referrer).apply();
    }
}
