package app.applock;

/**
 * Resource IDs used by the AppLock module.
 */
public final class StringResIds {
    /**
     * Literal int values, unlike the R references in DrawableIds.
     */
    public static final int labelRes = 2131099697;
    public static final int messageRes = 2131100505;
}
