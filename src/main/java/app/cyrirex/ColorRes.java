package app.cyrirex;

import com.security.scanner.R;

/**
 * Colour resources named by the feature screens. Taken from R, so these follow the resource ids on
 * every rebuild.
 */
public final class ColorRes {
    private ColorRes() {
    }

    /** Theme colour of the notification manager screens (status bar, toolbar). */
    public static final int color_theme_notification = R.color.color_theme_notification;
}
