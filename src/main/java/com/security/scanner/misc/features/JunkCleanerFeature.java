/*
 * Describes the junk cleaner tile of the home screen as a singleton FeatureModule. A static block
 * caches the key, priority, description resource and category id taken from
 * FeatureType.JUNK_CLEANER and CategoryInfo.JUNK_CLEANER, along with a drawable id, and the
 * getters return these values. open logs a "FeatureOpen" event named "junk_clean", reports the
 * opening to FeatureRegistry, stores the source for the ad config and starts
 * JunkSimpleCleanerActivity. needsAttention reads a flag from ScanPreferences.
 */
package com.security.scanner.misc.features;

import android.content.Context;
import android.content.Intent;

import com.security.scanner.R;
import com.security.scanner.activities.simple_junk.JunkSimpleCleanerActivity;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.ScanPreferences;
import lib.core.base.home.feature.FeatureModule;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;

public final class JunkCleanerFeature implements FeatureModule {

    /**
     * Created before the static block assigns the cached fields; the empty private constructor
     * does not touch them, and no other instance can be made.
     */
    public static final JunkCleanerFeature instance = new JunkCleanerFeature();
    private static final int sortKey;

    private static final String featureId;
    private static final int categoryId;
    private static final int descriptionRes;
    private static final int orderValue;
    private static final int iconRes;

    static {
        FeatureType featureType = FeatureType.JUNK_CLEANER;
        // sortKey and orderValue are both the enum priority, so the two getters always agree.
        sortKey = featureType.getPriority();
        featureType.getSummaryRes();
        featureId = featureType.getKey();
        categoryId = CategoryInfo.JUNK_CLEANER.getId();
        descriptionRes = featureType.getDescriptionRes();
        orderValue = featureType.getPriority();
        iconRes = R.drawable.ic_reskin_junk_cleaner;
        featureType.getBadgeRes();
    }

    private JunkCleanerFeature() {
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.JUNK_CLEANER.getBackgroundRes();
    }

    @Override
    public void open(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", "junk_clean", "trigger", source);
        // Building the intent before the registry and ad-config calls has no effect on them;
        // nothing is started until startActivity at the end.
        Intent intent = new Intent(context, JunkSimpleCleanerActivity.class);
        FeatureRegistry.onFeatureOpened(getId());
        EventTracker.AdConfig.setOpenSource(source);
        // A new task is required because the passed context need not be an Activity.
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
        // A fresh ScanPreferences is read on every call, so the answer follows the current stored
        // state.
        return new ScanPreferences(context).isJunkEnabled();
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
        return R.string.junk_cleaner;
    }

    @Override
    public boolean isAvailable(Context context) {
        // No condition applies; the tile is always available.
        return true;
    }

    @Override
    public int getColorRes() {
        return FeatureType.JUNK_CLEANER.getColorRes();
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }
}
