package lib.core.base.home.feature.data;

import com.security.scanner.R;

/**
 * The group a feature belongs to in the feature list. The id is the group's header string
 * resource, the same key the feature list uses for its groups (HomeFragment2List).
 */
public enum CategoryInfo {
    ANTIVIRUS(R.string.popular_header_feature),
    APP_MANAGER(R.string.popular_header_feature),
    CPU_COOLER(R.string.popular_header_feature),
    JUNK_CLEANER(R.string.cleaners_header_feature),
    WIFI_BOOSTER(R.string.boosters_header_feature),
    APPLOCK(R.string.popular_header_feature),
    NOTIFICATION_MANAGER(R.string.popular_header_feature),
    WHATSAPP(R.string.social_media_cleaners),
    MESSENGER(R.string.social_media_cleaners);

    private final int id;

    CategoryInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The colour of the feature of the same name. */
    public int getColorRes() {
        return FeatureType.valueOf(name()).getColorRes();
    }
}
