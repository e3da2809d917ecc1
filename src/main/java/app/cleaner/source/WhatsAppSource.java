/*
 * Describes the WhatsApp cleaner source as one shared instance that answers every CleanerSource
 * query from the WHATSAPP entries of FeatureType and CategoryInfo. Most resource ids are read once
 * into static fields when the class loads, and their getters return those cached values. The
 * accent color, title and badge are read from FeatureType on every call instead.
 */
package app.cleaner.source;

import app.cleaner.modules.cyrirex.CleanerApp;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.FeatureType;

public final class WhatsAppSource extends CleanerSource {
    /**
     * Created before the static fields below are initialized; this works because the constructor
     * reads none of them and the getters run only later.
     */
    public static final WhatsAppSource INSTANCE = new WhatsAppSource();
    private static final CleanerApp TYPE = CleanerApp.WHATSAPP;
    private static final int descriptionRes = FeatureType.WHATSAPP.getDescriptionRes();
    /**
     * Unlike the other cached values this field is not final, and its Integer type lets it hold
     * null.
     */
    private static Integer iconRes = FeatureType.WHATSAPP.getIconRes();
    private static int summaryRes = FeatureType.WHATSAPP.getSummaryRes();
    private static final String sourceId = FeatureType.WHATSAPP.getId();
    private static final int colorRes = CategoryInfo.WHATSAPP.getColorRes();
    private static final int emptyTextRes = FeatureType.WHATSAPP.getEmptyTextRes();
    private static final int actionRes = FeatureType.WHATSAPP.getActionRes();
    private static final int hintRes = FeatureType.WHATSAPP.getHintRes();

    static {
        // Value is read but not stored.
        FeatureType.WHATSAPP.getSubtitleRes();
    }

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private WhatsAppSource() {
        super();
    }

    @Override
    public int getAccentColor() {
        // Read on each call, so this value is not cached with the others.
        return FeatureType.WHATSAPP.getAccentColor();
    }

    @Override
    public int getEmptyText() {
        return emptyTextRes;
    }

    @Override
    public int getActionRes() {
        return actionRes;
    }

    @Override
    public int getDescriptionRes() {
        return descriptionRes;
    }

    @Override
    public int getHint() {
        return hintRes;
    }

    @Override
    public Integer getIcon() {
        return iconRes;
    }

    @Override
    public String getId() {
        return sourceId;
    }

    @Override
    public int getTitle() {
        return FeatureType.WHATSAPP.getTitleRes();
    }

    @Override
    public int getBadge() {
        return FeatureType.WHATSAPP.getBadgeRes();
    }

    @Override
    public int getColorRes() {
        return colorRes;
    }

    @Override
    public CleanerApp getType() {
        return TYPE;
    }

    /**
     * Read from the field cached when the class loaded.
     */
    public int getSummary() {
        return summaryRes;
    }
}
