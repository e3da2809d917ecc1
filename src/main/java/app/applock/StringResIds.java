package app.applock;

/**
 * Resource IDs used by the AppLock module.
 */
public final class StringResIds {
    /**
     * The theme colour comes from R; messageRes is a literal int value, unlike the R references in
     * DrawableIds.
     */
    public static final int themeColorRes = R.color.color_theme_applock;
    public static final int messageRes = 2131100505;
}
