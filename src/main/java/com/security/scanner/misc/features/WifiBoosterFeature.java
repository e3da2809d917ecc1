/*
 * Describes the Wi-Fi booster tile of the home screen as a singleton FeatureModule whose static
 * fields come from FeatureType.WIFI_BOOSTER and CategoryInfo.WIFI_BOOSTER. Unlike the tiles that
 * start their own activity, open hands navigation to WifiBoosterLauncher with the callerActivity
 * string. open does not set the ad open source. Both open and needsAttention build a new
 * ScanPreferences from the given context: open calls recordWifiBoosterUse, and needsAttention
 * returns neverUsedWifiBooster.
 */
package com.security.scanner.misc.features;

import android.content.Context;

import com.security.scanner.R;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.ScanPreferences;
import lib.core.base.home.feature.FeatureModule;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.FeatureType;
import lib.core.base.navigation.WifiBoosterLauncher;

public final class WifiBoosterFeature implements FeatureModule {

    /**
     * Constructed before the static block assigns the fields; the empty constructor reads none of
     * them, so this order is fine.
     */
    public static final WifiBoosterFeature instance = new WifiBoosterFeature();
    private static final int sortKey;

    private static final String featureId;
    private static final int categoryId;
    private static final int descriptionRes;
    private static final int orderValue;
    private static final int iconRes;

    static {
        FeatureType featureType = FeatureType.WIFI_BOOSTER;
        featureType.getBadgeRes();
        // sortKey and orderValue are filled from the same getPriority call result, so they are
        // equal.
        sortKey = featureType.getPriority();
        featureType.getSummaryRes();
        featureId = featureType.getKey();
        categoryId = CategoryInfo.WIFI_BOOSTER.getId();
        descriptionRes = featureType.getDescriptionRes();
        orderValue = featureType.getPriority();
        iconRes = R.drawable.ic_reskin_wifi;
    }

    private WifiBoosterFeature() {
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.WIFI_BOOSTER.getBackgroundRes();
    }

    @Override
    public void open(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        // The event is logged and the registry notified before the preference write and the
        // launch. If the launcher fails, the open has already been counted.
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", "wifi_boost", "trigger", source);
        FeatureRegistry.onFeatureOpened(getId());
        new ScanPreferences(context).recordWifiBoosterUse();
        // No intent or flag is built here; how the screen is reached, and what callerActivity is
        // used for, is left to WifiBoosterLauncher.
        new WifiBoosterLauncher(context).launch(callerActivity);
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
        return new ScanPreferences(context).neverUsedWifiBooster();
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
        // The title comes from the enum's getTitleRes, not from a string resource of this app as
        // in the other tiles.
        return FeatureType.WIFI_BOOSTER.getTitleRes();
    }

    @Override
    public boolean isAvailable(Context context) {
        // The tile is always offered, whatever the context.
        return true;
    }

    @Override
    public int getColorRes() {
        return FeatureType.WIFI_BOOSTER.getColorRes();
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }
}
