/*
 * Describes the CPU cooler tile for the home screen as a singleton FeatureModule. Its static
 * fields are filled once from FeatureType.CPU_COOLER and CategoryInfo.CPU_COOLER when the class
 * loads. Later calls only return these fields or read the background and color resources straight
 * from the enum. open logs the event, marks the feature as opened in FeatureRegistry, sets the ad
 * open source and starts CpuCoolerActivity. needsAttention asks ScanPreferences.
 */
package com.security.scanner.misc.features;

import android.content.Context;
import android.content.Intent;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.CpuCoolerActivity;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.ScanPreferences;
import lib.core.base.home.feature.FeatureModule;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;

public final class CpuCoolerFeature implements FeatureModule {

    /**
     * Built before the static initializer below runs; the getters read the static fields only when
     * they are called, so the instance still returns the initialized values.
     */
    public static final CpuCoolerFeature instance = new CpuCoolerFeature();
    private static final int sortKey;

    private static final String featureId;
    private static final int categoryId;
    private static final int descriptionRes;
    private static final int orderValue;
    private static final int iconRes;

    static {
        FeatureType featureType = FeatureType.CPU_COOLER;
        // Both sortKey and orderValue come from getPriority, so they are equal.
        sortKey = featureType.getPriority();
        featureType.getSummaryRes();
        featureId = featureType.getKey();
        categoryId = CategoryInfo.CPU_COOLER.getId();
        descriptionRes = featureType.getDescriptionRes();
        orderValue = featureType.getPriority();
        iconRes = R.drawable.ic_reskin_cpu_cooler;
        featureType.getBadgeRes();
    }

    private CpuCoolerFeature() {
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.CPU_COOLER.getBackgroundRes();
    }

    @Override
    public void open(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        // The logged name "cooldown" is a literal. It does not follow the FeatureType key, so
        // renaming the key in the enum leaves the analytics name unchanged.
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", "cooldown", "trigger", source);
        FeatureRegistry.onFeatureOpened(getId());
        EventTracker.AdConfig.setOpenSource(source);
        Intent intent = new Intent(context, CpuCoolerActivity.class);
        // Without this flag, starting the activity from an application or service context fails on
        // Android.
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
        // Each call creates a new ScanPreferences from the passed context and returns canCoolDown
        // directly.
        return new ScanPreferences(context).canCoolDown();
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
        return R.string.cpu_cooler;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Always true, so the tile is never hidden by this check.
        return true;
    }

    @Override
    public int getColorRes() {
        return FeatureType.CPU_COOLER.getColorRes();
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }
}
