/*
 * Keeps the blocker's master switch as one boolean in a private preferences file, read with
 * isAllEnabled and written with setAllEnabled.
 */
package com.rc.features.notificationmanager.base.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent settings of the notification blocker, kept in SharedPreferences.
 */
public final class NotificationSettingsStore {
    private static final String PREFS_NAME = "notification_manager_settings";
    private static final String KEY_ALL_ENABLED = "all_enabled";

    private final SharedPreferences preferences;

    public NotificationSettingsStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The blocker's master switch: true while blocking is turned on for the listed apps. Off
     * until the user turns it on.
     */
    public boolean isAllEnabled() {
        return this.preferences.getBoolean(KEY_ALL_ENABLED, false);
    }

    public void setAllEnabled(boolean enabled) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // isAllEnabled call right after already sees the new value.
        this.preferences.edit().putBoolean(KEY_ALL_ENABLED, enabled).apply();
    }
}
