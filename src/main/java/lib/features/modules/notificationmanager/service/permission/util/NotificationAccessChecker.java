/*
 * Answers whether the user has enabled notification-listener access for this app, by looking for
 * its package name among the packages with an enabled listener.
 */
package lib.features.modules.notificationmanager.service.permission.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Checks the notification-listener access the notification manager needs (the user grants it in
 * Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).
 */
public final class NotificationAccessChecker {
    private NotificationAccessChecker() {
    }

    /**
     * True when one of this app's notification listeners is enabled by the user.
     */
    public static boolean isGranted(Context context) {
        // The match is by package only, so any listener service of this package counts.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
