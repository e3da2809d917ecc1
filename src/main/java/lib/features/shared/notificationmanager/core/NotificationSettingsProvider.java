/*
 * Keeps one process-wide holder whose settings store is set by initialize and read by getSettings.
 * The holder exists from class load, but its store stays null until the first initialize. Each
 * later call swaps in a new store built from the application context.
 */
package lib.features.shared.notificationmanager.core;

import android.content.Context;

import com.rc.features.notificationmanager.base.database.NotificationSettingsStore;

/**
 * Hands out the one NotificationSettingsStore of the app. The application initialises it at
 * start (NotificationActions.init), so screens and fragments can read it at any time after that,
 * also when they are recreated before their activity's onCreate.
 */
public final class NotificationSettingsProvider {
    private static final NotificationSettingsProvider instance = new NotificationSettingsProvider();

    /**
     * volatile, so a store set on one thread is seen by getSettings on any other without locking.
     */
    private volatile NotificationSettingsStore settings;

    private NotificationSettingsProvider() {
    }

    /**
     * Points the store at the given context's application. Every store reads the same preferences
     * file, so a repeated call (each screen makes one) changes nothing in a running app.
     */
    public static void initialize(Context context) {
        instance.settings = new NotificationSettingsStore(context.getApplicationContext());
    }

    public static NotificationSettingsProvider getInstance() {
        return instance;
    }

    /**
     * Throws IllegalStateException if initialize has never been called.
     */
    public NotificationSettingsStore getSettings() {
        // Read into a local once, so the null check and the return see the same store even if
        // initialize replaces it in between.
        NotificationSettingsStore store = this.settings;
        if (store == null) {
            throw new IllegalStateException("NotificationSettingsProvider.initialize(Context) has not been called");
        }
        return store;
    }
}
