/*
 * Describes the app manager tile of the home feature list as a single FeatureModule instance. A
 * static block caches the key, priority and description resource of FeatureType.APP_MANAGER, the
 * category id of CategoryInfo.APP_MANAGER and a drawable id, and the getters return these values.
 * open records a "FeatureOpen" event named "app_manager", notifies FeatureRegistry under getId,
 * saves the source in EventTracker.AdConfig and launches AppManagerActivity as a new task.
 */
package com.security.scanner.misc.features;

import android.content.Context;
import android.content.Intent;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.AppManagerActivity;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.ScanPreferences;
import lib.core.base.home.feature.FeatureModule;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;

public final class AppManagerFeature implements FeatureModule {

    /**
     * The field initializer runs before the static block, so at construction time the cached
     * fields are still unset. The constructor does nothing, so this ordering is harmless.
     */
    public static final AppManagerFeature instance = new AppManagerFeature();
    private static final int sortKey;

    private static final String featureId;
    private static final int categoryId;
    private static final int descriptionRes;
    private static final int orderValue;
    private static final int iconRes;

    static {
        FeatureType featureType = FeatureType.APP_MANAGER;
        // sortKey and orderValue take the same getPriority value, so two differently named getters
        // report one number.
        sortKey = featureType.getPriority();
        featureType.getSummaryRes();
        featureId = featureType.getKey();
        categoryId = CategoryInfo.APP_MANAGER.getId();
        descriptionRes = featureType.getDescriptionRes();
        orderValue = featureType.getPriority();
        iconRes = R.drawable.ic_reskin_app_manager;
        featureType.getBadgeRes();
    }

    private AppManagerFeature() {
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.APP_MANAGER.getBackgroundRes();
    }

    @Override
    public void open(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        // The event name is a fixed literal, separate from the key that getId passes to
        // FeatureRegistry on the next line.
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", "app_manager", "trigger", source);
        FeatureRegistry.onFeatureOpened(getId());
        EventTracker.AdConfig.setOpenSource(source);
        Intent intent = new Intent(context, AppManagerActivity.class);
        // The flag lets a non-Activity context start the screen without Android rejecting the
        // call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getDescriptionRes() {
        return descriptionRes;
    }

    @Override
    public int getOrderValue() {
        return orderValue;
    }

    @Override
    public int getSortKey() {
        return sortKey;
    }

    @Override
    public boolean needsAttention(Context context) {
        // The result is read from a fresh ScanPreferences for the given context each time, not
        // cached in this singleton.
        return new ScanPreferences(context).isAppManagerEnabled();
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getId() {
        return featureId;
    }

    @Override
    public int getTitle() {
        return R.string.app_manager;
    }

    @Override
    public boolean isAvailable(Context context) {
        // The feature is unconditionally available, whatever the context.
        return true;
    }

    @Override
    public int getColorRes() {
        return FeatureType.APP_MANAGER.getColorRes();
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }
}
