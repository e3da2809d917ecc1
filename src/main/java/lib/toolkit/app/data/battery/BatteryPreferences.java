/*
 * Decides whether the battery may be optimized again, from the time FeatureRegistry last saw the
 * BATTERY_SAVER feature opened; this class only reads that time and never records it.
 */
package lib.toolkit.app.data.battery;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.FeatureType;

/**
 * Battery-saver state for the home screen. An optimization is recorded when the battery saver
 * has applied a mode: it then reports the BATTERY_SAVER feature as used to the FeatureRegistry.
 */
public final class BatteryPreferences {

    private final Context context;

    public BatteryPreferences(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True if the battery was never optimized or the last optimization is at least 24 hours old.
     * Like ScanPreferences, whole hours count, so 23 h 59 m is still too recent.
     */
    public boolean canOptimize() {
        long last = FeatureRegistry.getLastOpened(context, FeatureType.BATTERY_SAVER.getKey());
        // A value of 0 or less means the feature was never opened, so optimizing is allowed.
        if (last > 0) {
            // toHours drops the remainder: 24 h 30 m gives 24 and passes. A clock set back before
            // last gives a negative count and fails.
            long hours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - last);
            return hours >= 24;
        }
        return true;
    }
}
