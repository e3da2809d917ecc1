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
}
