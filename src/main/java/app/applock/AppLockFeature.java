/*
 * Presents app lock to the feature registry as a single FeatureModule object. Most of its resource
 * ids are read once from the APPLOCK entries of FeatureType and CategoryInfo when the class loads.
 * The settings and group ids are read again on every call. The title comes from elsewhere. open()
 * records the open source, reports the feature id to FeatureRegistry and then starts
 * AppLockLauncher.
 */
package app.applock;

import android.content.Context;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;
import lib.features.modules.applock.utils.AppLockSettings;
import lib.media.cleaner.core.StringIds;

import kotlin.jvm.internal.Intrinsics;

public final class AppLockFeature implements FeatureModule {
    /**
     * INSTANCE is built before the static resource fields below are assigned. This works only
     * because the constructor reads none of them.
     */
    public static final AppLockFeature INSTANCE = new AppLockFeature();

    private AppLockFeature() {
    }

    /**
     * These values are fixed when the class is initialised, so each getter that returns one gives
     * the same id for the life of the process.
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
        // The title comes from StringIds, not from FeatureType.
        return StringIds.title;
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
        Intrinsics.checkNotNullParameter(context, "context");
        // The feature is always available. The context is only checked for null.
        return true;
    }

    @Override
    public int getSettingsRes() {
        // Unlike the cached fields, the settings and group ids are looked up in FeatureType on
        // each call.
        return FeatureType.APPLOCK.getSettingsRes();
    }

    @Override
    public int getGroupId() {
        return FeatureType.APPLOCK.getGroupId();
    }

    @Override
    public boolean isEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The enabled state comes from the stored app-lock setting, not from this object, so it
        // can change between calls.
        return AppLockSettings.isAppLockEnabled();
    }

    @Override
    public int getSummaryRes() {
        return SUMMARY;
    }

    @Override
    public void open(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(callerActivity, "callerActivity");
        Intrinsics.checkNotNullParameter(fragmentOrActivity, "fragmentOrActivity");
        // The order is fixed: the source is stored first, then FeatureRegistry gets this feature's
        // id, and only then is the launcher started with the caller string.
        EventTracker.AdConfig.setOpenSource(source);
        FeatureRegistry.onFeatureOpened(getId());
        new AppLockLauncher(context, callerActivity).launch();
    }


}
