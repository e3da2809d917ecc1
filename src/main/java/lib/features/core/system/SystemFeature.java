/*
 * Every descriptive getter reads the FeatureType.BATTERY_SAVER entry, so the key, texts, icon,
 * colours and priority are defined in one place. open runs in a fixed order: it logs the event,
 * stores the open source for the ad config, registers the caller as home activity, and only then
 * starts the screen by class name. needsAttention defers to BatteryPreferences, while isAvailable
 * is unconditionally true.
 */
package lib.features.core.system;

import android.content.Context;
import android.content.Intent;

import com.security.scanner.misc.EventLogger;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;
import lib.toolkit.app.data.battery.BatteryPreferences;

/**
 * The battery saver as a feature module (FeatureType.BATTERY_SAVER), kept as one shared
 * instance. It opens the battery saver's mode screen; the battery saver itself records the
 * optimization in the registry once a mode is applied.
 */
public final class SystemFeature implements FeatureModule {

    /**
     * With the private constructor, this is the only instance.
     */
    public static final SystemFeature INSTANCE = new SystemFeature();

    /**
     * The battery saver's main screen, named rather than referenced so this module builds
     * without the battery saver's classes.
     */
    private static final String MAIN_SCREEN = "com.rc.features.batterysaver.ui.main.BatterySaverMainV2Activity";

    private SystemFeature() {
    }

    @Override
    public String getId() {
        return FeatureType.BATTERY_SAVER.getKey();
    }

    @Override
    public int getTitle() {
        return FeatureType.BATTERY_SAVER.getTitleRes();
    }

    @Override
    public int getIconRes() {
        return FeatureType.BATTERY_SAVER.getIconRes();
    }

    @Override
    public int getDescriptionRes() {
        return FeatureType.BATTERY_SAVER.getDescriptionRes();
    }

    @Override
    public int getSummaryRes() {
        return FeatureType.BATTERY_SAVER.getSummaryRes();
    }

    @Override
    public int getColorRes() {
        return FeatureType.BATTERY_SAVER.getColorRes();
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.BATTERY_SAVER.getBackgroundRes();
    }

    @Override
    public int getPriority() {
        return FeatureType.BATTERY_SAVER.getPriority();
    }

    @Override
    public boolean isAvailable(Context context) {
        // No check at all; the context is not read.
        return true;
    }

    /**
     * The same rule as the battery flag of the home screen.
     */
    @Override
    public boolean needsAttention(Context context) {
        // Builds a fresh BatteryPreferences on each call, so the answer follows whatever is stored
        // at that moment.
        return new BatteryPreferences(context).canOptimize();
    }

    /**
     * The caller becomes the home activity the battery saver returns to. Use is not recorded
     * here: opening is not optimizing.
     */
    @Override
    public void open(Context context, String source, String callerActivity, Object host) {
        // Logged first, so the open is recorded even if starting the screen below throws.
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", "battery_saver", "trigger", source);
        EventTracker.AdConfig.setOpenSource(source);
        // Set before the start so the caller is already registered when the battery saver screen
        // runs.
        FeatureRegistry.setHomeActivityClassName(callerActivity);
        Intent intent = new Intent();
        // setClassName with a Context uses that context's package, so the screen must belong to
        // this app; if it is not declared, startActivity throws ActivityNotFoundException.
        intent.setClassName(context, MAIN_SCREEN);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
