/*
 * The contract every home-screen feature implements. Resource getters tell lists how to draw the
 * feature, the availability and attention checks decide whether and how it is shown, and open()
 * starts it. Only the id, title, icon, description, availability and open must be written. Every
 * other getter has a default of 0, false, -1 or the shared flag drawable, so a module overrides
 * just the ones its screens read.
 */
package lib.core.base.home.feature;

import android.content.Context;

import com.security.scanner.R;

/**
 * One feature of the home screen (a tile, a list row or an icon). The registry holds the modules,
 * and every screen that lists features opens them through open().
 */
public interface FeatureModule {

    /**
     * The feature key, the same string as its FeatureType key.
     */
    String getId();

    /**
     * String resource of the feature name.
     */
    int getTitle();

    /**
     * Drawable resource of the feature icon.
     */
    int getIconRes();

    /**
     * String resource of the longer description shown for the feature.
     */
    int getDescriptionRes();

    /**
     * Whether this device can run the feature; lists leave out modules that answer false.
     */
    boolean isAvailable(Context context);

    /**
     * Starts the feature. source is the trigger recorded for ads and events, callerActivity the
     * class name of the home activity to return to, host the fragment or activity that asked
     * (a module that needs permissions requests them through it).
     */
    void open(Context context, String source, String callerActivity, Object host);

    /**
     * A return of 0 is no valid resource id, so a caller that passes it on to a resource lookup
     * gets Resources.NotFoundException; the int defaults below use 0 the same way.
     */
    default int getColorRes() {
        return 0;
    }

    default int getBackgroundRes() {
        return 0;
    }

    default int getCategoryId() {
        return 0;
    }

    default int getSortKey() {
        return 0;
    }

    default int getOrderValue() {
        return 0;
    }

    /**
     * True while the feature has something to do; lists show the flag icon then.
     */
    default boolean needsAttention(Context context) {
        return false;
    }

    default int getSummaryRes() {
        return 0;
    }

    default int getActionLabel() {
        return 0;
    }

    default int getShortTitle() {
        return 0;
    }

    default int getPriority() {
        return 0;
    }

    /**
     * Drawable shown next to the feature while needsAttention is true.
     */
    default int getFlagIcon() {
        return R.drawable.ic_feature_flag;
    }

    /**
     * Request code under which the feature asks for its permissions, so the result can be routed
     * back to it (FeatureRegistry.findByCode). -1: the feature asks for none.
     */
    default int getRequestCode() {
        return -1;
    }

    /** Order value of the feature (FeatureType priority: higher comes first). */
    default int getOrderRes() {
        return 0;
    }

    /** String resource of the feature's settings entry. */
    default int getSettingsRes() {
        return 0;
    }

    /** The group (header string resource) the feature is listed under. */
    default int getGroupId() {
        return 0;
    }

    /** Whether the feature is switched on by the user. */
    default boolean isEnabled(Context context) {
        // The default is false, so a module that does not override this reads as switched off.
        return false;
    }
}
