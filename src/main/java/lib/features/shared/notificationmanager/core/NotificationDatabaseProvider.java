package lib.features.shared.notificationmanager.core;

import android.content.Context;

import com.rc.features.notificationmanager.base.database.NotificationSettingsStore;

/**
 * Hands out the one NotificationSettingsStore of the app. The application initialises it at
 * start (NotificationActions.init), so screens and fragments can read it at any time after that,
 * also when they are recreated before their activity's onCreate.
 */
public final class NotificationDatabaseProvider {
    private static final NotificationDatabaseProvider instance = new NotificationDatabaseProvider();

    private volatile NotificationSettingsStore database;

    private NotificationDatabaseProvider() {
    }

    /**
     * Creates the store on the first call; later calls keep it.
     */
    public static void initialize(Context context) {
        if (instance.database == null) {
            synchronized (instance) {
                if (instance.database == null) {
                    instance.database = new NotificationSettingsStore(context.getApplicationContext());
                }
            }
        }
    }

    public static NotificationDatabaseProvider getInstance() {
        return instance;
    }

    /**
     * Throws IllegalStateException if initialize has never been called.
     */
    public NotificationSettingsStore getDatabase() {
        NotificationSettingsStore store = this.database;
        if (store == null) {
            throw new IllegalStateException("NotificationDatabaseProvider.initialize(Context) has not been called");
        }
        return store;
    }
}
