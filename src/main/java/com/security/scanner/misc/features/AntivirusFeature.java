/*
 * Describes the antivirus tile of the home feature list as a singleton FeatureModule. A static
 * block copies the key, priority and description resource from FeatureType.ANTIVIRUS and the
 * category id from CategoryInfo.ANTIVIRUS, and the getters return these cached values. The
 * background and color resources are read from the enum on each call. open logs a "FeatureOpen"
 * event, reports the opening to FeatureRegistry, stores the source for the ad config and then
 * starts AntivirusActivity.
 */
package com.security.scanner.misc.features;

import android.content.Context;
import android.content.Intent;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.AntivirusActivity;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.ScanPreferences;
import lib.core.base.home.feature.FeatureModule;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;

public final class AntivirusFeature implements FeatureModule {

    /**
     * This instance is created before the static block below assigns the fields, so the empty
     * constructor must never read them. The private constructor leaves this as the only instance.
     */
    public static final AntivirusFeature instance = new AntivirusFeature();
    private static final int sortKey;

    private static final String featureId;
    private static final int categoryId;
    private static final int descriptionRes;
    private static final int orderValue;
    private static final int iconRes;

    static {
        FeatureType featureType = FeatureType.ANTIVIRUS;
        // sortKey and orderValue (see below) both come from getPriority, so getSortKey and
        // getOrderValue return the same number.
        sortKey = featureType.getPriority();
        featureType.getSummaryRes();
        featureId = featureType.getKey();
        categoryId = CategoryInfo.ANTIVIRUS.getId();
        descriptionRes = featureType.getDescriptionRes();
        orderValue = featureType.getPriority();
        iconRes = R.drawable.ic_reskin_antivirus;
        featureType.getBadgeRes();
    }

    private AntivirusFeature() {
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.ANTIVIRUS.getBackgroundRes();
    }

    @Override
    public void open(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        // The source is sent as the "trigger" value and then passed again to setOpenSource, so
        // both records carry the same caller label. callerActivity and fragmentOrActivity are not
        // used.
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", "threats_scan", "trigger", source);
        FeatureRegistry.onFeatureOpened(getId());
        EventTracker.AdConfig.setOpenSource(source);
        Intent intent = new Intent(context, AntivirusActivity.class);
        // Android requires the new-task flag to start an activity from a non-Activity context,
        // such as the application context.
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
        // A new ScanPreferences is built on every call, so the result reflects the stored
        // preference at the time of the call.
        return new ScanPreferences(context).canScan();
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
        return R.string.antivirus;
    }

    @Override
    public boolean isAvailable(Context context) {
        // The tile is always offered; there is no device or state check.
        return true;
    }

    @Override
    public int getColorRes() {
        return FeatureType.ANTIVIRUS.getColorRes();
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }
}
