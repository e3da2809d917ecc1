package app.applock;

/**
 * Drawable resource IDs used by the applock module.
 */
public final class DrawableIds {
    /** Button drawable for the lock switch checkbox */
    public static final int checkboxDrawable = R.drawable.applock_checkbox;

    /**
     * Taken from R, so these follow the resource IDs on every rebuild.
     */
    public static final int lockDrawable = R.drawable.applock_ico_lock;

    public static final int unlockDrawable = R.drawable.applock_ico_unlock;

    public static final int placeholderDrawable = R.drawable.applock_place_holder;

    /** Empty icon cell of the notification preview, and the icon of an app that is gone. */
    public static final int placeholderIcon = R.drawable.ic_notification_placeholder;

    /** Small status-bar icon of the ongoing notification-manager notification. */
    public static final int ic_notification = R.drawable.ic_notification;

    /** Up arrow of the notification-manager onboarding toolbars. */
    public static final int upIndicator = R.drawable.ic_back_navigation;

    /** Up arrow of the media viewer, player and cleaner toolbars. */
    public static final int ic_back = R.drawable.ic_back_navigation;

    /** Plate behind a cleaner's app icon. */
    public static final int default_icon_background = R.drawable.mc_icon_background;

    /** App icon of a cleaner whose app is not installed. */
    public static final int default_app_icon = R.drawable.mc_ic_app;
    public static final int ic_app_placeholder = R.drawable.mc_ic_app;

    /** Header of the cleaning result. */
    public static final int result_header_background = R.drawable.mc_result_header;
}
