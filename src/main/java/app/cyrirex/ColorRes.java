/*
 * Constants that only alias color resource ids, some ids under two names.
 */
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

    /** The cleaner screens: ad slots, status bar, light theme and the cleaning result. */
    public static final int ad_background = R.color.mc_ad_background;
    /**
     * The status bar uses the cleaners' primary color rather than a resource of its own.
     */
    public static final int status_bar = R.color.mc_primary;
    public static final int light_background = R.color.mc_light_background;
    public static final int light_title_text = R.color.mc_light_title_text;
    /**
     * Same resource as ad_background, so both change together.
     */
    public static final int banner_background = R.color.mc_ad_background;
    public static final int result_background = R.color.mc_result_background;
    /**
     * Same resource as result_background.
     */
    public static final int final_screen_background = R.color.mc_result_background;
}
