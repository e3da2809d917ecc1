package lib.core.base.home.feature.data;

import com.security.scanner.R;

/**
 * Catalogue of the features the home screen knows, each with its key and display resources. The
 * key is the feature id used everywhere: registry lookups, the tile exclusions and the final
 * screen's "excluded_feature_id".
 */
public enum FeatureType {
    ANTIVIRUS("antivirus", 100, R.string.antivirus, R.string.feature_desc_antivirus,
            R.string.feature_summary_antivirus, R.drawable.ic_reskin_antivirus, R.color.feature_antivirus),
    TELEGRAM("telegram", 60, R.string.feature_title_telegram, R.string.feature_desc_telegram,
            R.string.feature_summary_telegram, R.drawable.ic_feature_telegram, R.color.feature_telegram),
    GAME_BOOSTER("game_booster", 40, R.string.feature_title_game_booster, R.string.feature_desc_game_booster,
            R.string.feature_summary_game_booster, R.drawable.ic_feature_game_booster, R.color.feature_game_booster),
    MEDIA_CLEANER("media_cleaner", 80, R.string.feature_title_media_cleaner, R.string.feature_desc_media_cleaner,
            R.string.feature_summary_media_cleaner, R.drawable.ic_feature_media_cleaner, R.color.feature_media_cleaner),
    DUPLICATE_REMOVER("duplicate_remover", 70, R.string.feature_title_duplicate_remover, R.string.feature_desc_duplicate_remover,
            R.string.feature_summary_duplicate_remover, R.drawable.ic_feature_duplicate_remover, R.color.feature_duplicate_remover),
    WHATSAPP("whatsapp", 65, R.string.feature_title_whatsapp, R.string.feature_desc_whatsapp,
            R.string.feature_summary_whatsapp, R.drawable.ic_feature_whatsapp, R.color.feature_whatsapp),
    JUNK_CLEANER("junk_cleaner", 95, R.string.junk_cleaner, R.string.feature_desc_junk_cleaner,
            R.string.feature_summary_junk_cleaner, R.drawable.ic_reskin_junk_cleaner, R.color.feature_junk_cleaner),
    CPU_COOLER("cpu_cooler", 90, R.string.cpu_cooler, R.string.feature_desc_cpu_cooler,
            R.string.feature_summary_cpu_cooler, R.drawable.ic_reskin_cpu_cooler, R.color.feature_cpu_cooler),
    VIBER("viber", 55, R.string.feature_title_viber, R.string.feature_desc_viber,
            R.string.feature_summary_viber, R.drawable.ic_feature_viber, R.color.feature_viber),
    INSTAGRAM("instagram", 58, R.string.feature_title_instagram, R.string.feature_desc_instagram,
            R.string.feature_summary_instagram, R.drawable.ic_feature_instagram, R.color.feature_instagram),
    FACEBOOK("facebook", 57, R.string.feature_title_facebook, R.string.feature_desc_facebook,
            R.string.feature_summary_facebook, R.drawable.ic_feature_facebook, R.color.feature_facebook),
    SNAPCHAT("snapchat", 52, R.string.feature_title_snapchat, R.string.feature_desc_snapchat,
            R.string.feature_summary_snapchat, R.drawable.ic_feature_snapchat, R.color.feature_snapchat),
    MESSENGER("messenger", 56, R.string.feature_title_messenger, R.string.feature_desc_messenger,
            R.string.feature_summary_messenger, R.drawable.ic_feature_messenger, R.color.feature_messenger),
    BATTERY_SAVER("battery_saver", 85, R.string.feature_title_battery_saver, R.string.feature_desc_battery_saver,
            R.string.feature_summary_battery_saver, R.drawable.ic_feature_battery_saver, R.color.feature_battery_saver),
    APP_MANAGER("app_manager", 75, R.string.app_manager, R.string.feature_desc_app_manager,
            R.string.feature_summary_app_manager, R.drawable.ic_reskin_app_manager, R.color.feature_app_manager),
    SKYPE("skype", 50, R.string.feature_title_skype, R.string.feature_desc_skype,
            R.string.feature_summary_skype, R.drawable.ic_feature_skype, R.color.feature_skype),
    APPLOCK("applock", 72, R.string.feature_title_applock, R.string.feature_desc_applock,
            R.string.feature_summary_applock, R.drawable.ic_feature_applock, R.color.feature_applock),
    WIFI_BOOSTER("wifi_booster", 45, R.string.feature_title_wifi_booster, R.string.feature_desc_wifi_booster,
            R.string.feature_summary_wifi_booster, R.drawable.ic_reskin_wifi, R.color.feature_wifi_booster),
    NOTIFICATION_MANAGER("notification_manager", 78, R.string.feature_title_notification_manager,
            R.string.feature_desc_notification_manager, R.string.feature_summary_notification_manager,
            R.drawable.ic_feature_notification_manager, R.color.feature_notification_manager);

    private final String key;
    /** Higher comes first. */
    private final int priority;
    private final int titleRes;
    private final int descriptionRes;
    private final int summaryRes;
    private final int iconRes;
    private final int colorRes;

    FeatureType(String key, int priority, int titleRes, int descriptionRes, int summaryRes,
            int iconRes, int colorRes) {
        this.key = key;
        this.priority = priority;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.summaryRes = summaryRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    public String getKey() {
        return key;
    }

    /**
     * Same value as getKey.
     */
    public String getId() {
        return key;
    }

    public int getPriority() {
        return priority;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getSummaryRes() {
        return summaryRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    /**
     * The round plate drawn behind every feature icon.
     */
    public int getBackgroundRes() {
        return R.drawable.bg_feature_icon;
    }

    /**
     * The attention badge, the same dot for every feature.
     */
    public int getBadgeRes() {
        return R.drawable.ic_feature_flag;
    }

    /** The text a cleaner shows when it finds nothing. */
    public int getEmptyTextRes() {
        return R.string.mc_empty;
    }

    /** The label of a cleaner's clean action. */
    public int getActionRes() {
        return R.string.mc_action_clean;
    }

    public int getButtonTextRes() {
        return getActionRes();
    }

    public int getHintRes() {
        return summaryRes;
    }

    public int getSubtitleRes() {
        return descriptionRes;
    }

    public int getAccentColor() {
        return colorRes;
    }

    public int getTintRes() {
        return colorRes;
    }

    /** The name the feature's events are logged under. */
    public String getEventName() {
        return key;
    }
}
