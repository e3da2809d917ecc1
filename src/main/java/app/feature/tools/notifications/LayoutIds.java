/*
 * Collects the notification manager's layout resource ids as constants, grouped by screen: shell
 * and toolbar layouts, the ongoing preview notification with its cells, and the blocker screens
 * with their rows. The private constructor leaves the class as a holder of constants only.
 */
package app.feature.tools.notifications;

import com.security.scanner.R;

/**
 * Layout resources of the notification manager. Taken from R, so these follow the resource ids on
 * every rebuild.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    /**
     * ViewIds groups the view ids found in four of these container and toolbar layouts, but not
     * coordinator_layout.
     */
    public static final int constraint_content_layout = R.layout.constraint_content_layout;
    public static final int constraint_toolbar = R.layout.constraint_toolbar;
    public static final int coordinator_layout = R.layout.coordinator_layout;
    public static final int lottie_toolbar = R.layout.lottie_toolbar;
    public static final int plain_toolbar = R.layout.plain_toolbar;

    /** RemoteViews layout of the ongoing preview notification. */
    public static final int layout_notification_view = R.layout.layout_notification_view;

    /** One app icon cell of that notification. */
    public static final int notificationIconItem = R.layout.notification_icon_item;

    /** The "+N" cell shown when more apps than icon cells hold notifications. */
    public static final int notificationOverflowItem = R.layout.notification_overflow_item;

    /** The blocker list, its detail list, and their rows. */
    public static final int notification_blocker = R.layout.notification_blocker;
    public static final int notification_blocker_detail = R.layout.notification_blocker_detail;
    public static final int item_notification_app = R.layout.item_notification_app;
    public static final int item_notification = R.layout.item_notification;
}
