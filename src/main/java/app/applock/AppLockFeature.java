package app.applock;

import android.content.Context;

import app.applock.prefs.AppPreferences;
import app.feature.FeatureModule;
import app.feature.model.CategoryInfo;
import app.feature.model.EventTracker;
import app.feature.model.FeatureType;
import app.feature.registry.FeatureRegistry;

import kotlin.z.d.k;

/**
 * Single shared feature entry for the app lock; its resource values come from FeatureType.APPLOCK
 * and CategoryInfo.APPLOCK.
 */
public final class AppLockFeature implements FeatureModule {
    public static final AppLockFeature INSTANCE = new AppLockFeature();

    private AppLockFeature() {
    }

    /**
     * Static fields are set in text order before the static block below, so SUMMARY is assigned
     * last.
     */
    private static final String ID = FeatureType.APPLOCK.getId();

    private static final int DESCRIPTION = CategoryInfo.APPLOCK.getDescriptionRes();
    private static final int SUMMARY;
    private static final int ICON = FeatureType.APPLOCK.getIconRes();
    private static final int COLOR = FeatureType.APPLOCK.getColorRes();
    private static final int ORDER = FeatureType.APPLOCK.getOrderRes();

    static {
        SUMMARY = FeatureType.APPLOCK.getSummaryRes();
        FeatureType.APPLOCK.getTitleRes();
        FeatureType.APPLOCK.getImageRes();
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getTitle() {
        // The title comes from AppLockStrings, not from FeatureType.
        return AppLockStrings.title;
    }

    @Override
    public int getOrderRes() {
        return ORDER;
    }

    @Override
    public int getDescriptionRes() {
        return DESCRIPTION;
    }

    @Override
    public int getColorRes() {
        return COLOR;
    }

    @Override
    public int getIconRes() {
        return ICON;
    }

    @Override
    public boolean isAvailable(Context context) {
        k.e(context, "context");
        // Always reports available, whatever the context.
        return true;
    }

    @Override
    public int getSettingsRes() {
        // Read from FeatureType on every call rather than held in a field.
        return FeatureType.APPLOCK.getSettingsRes();
    }

    @Override
    public int getGroupId() {
        return FeatureType.APPLOCK.getGroupId();
    }

    @Override
    public boolean isEnabled(Context context) {
        k.e(context, "context");
        return AppPreferences.isAppLockEnabled();
    }

    @Override
    public int getSummaryRes() {
        return SUMMARY;
    }

    @Override
    public void openFeature(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        k.e(context, "context");
        k.e(source, "source");
        k.e(callerActivity, "callerActivity");
        k.e(fragmentOrActivity, "fragmentOrActivity");
        // The source is recorded and the feature is marked opened before the lock launcher starts.
        EventTracker.Companion.setSource(source);
        FeatureRegistry.markOpened(getId());
        new AppLockLauncher(context, callerActivity).launch();
    }


}
