/*
 * Singleton CleanerSource for the messenger cleaner, whose display resources and id are copied
 * from FeatureType.MESSENGER and CategoryInfo.MESSENGER when the class loads. Most getters return
 * these cached values, while the button text, title and background are looked up from
 * FeatureType.MESSENGER on each call. Companion refers to the same object as INSTANCE.
 */
package unnamed;

import app.cleaner.modules.cyrirex.CleanerApp;
import app.cleaner.source.CleanerSource;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.FeatureType;

public final class MessengerProvider
extends CleanerSource {
    private static final int actionRes;
    private static int badgeColor;
    private static final int colorRes;
    private static final int descriptionRes;
    public static final MessengerProvider INSTANCE;
    private static Integer iconRes;
    private static final String messengerId;
    private static final int subtitleRes;
    private static final int tintRes;
    private static final CleanerApp type;

    static {
        // Created before the other statics are set; the empty constructor reads none of them, and
        // the getters read them only after class initialization ends.
        INSTANCE = new MessengerProvider();
        type = CleanerApp.MESSENGER;
        FeatureType featureType = FeatureType.MESSENGER;
        descriptionRes = featureType.getDescriptionRes();
        iconRes = featureType.getIconRes();
        badgeColor = featureType.getBadgeRes();
        messengerId = featureType.getId();
        colorRes = CategoryInfo.MESSENGER.getColorRes();
        subtitleRes = featureType.getSubtitleRes();
        actionRes = featureType.getActionRes();
        tintRes = featureType.getTintRes();
        featureType.getEventName();
    }

    /**
     * Declared after the static block, so it is initialized after INSTANCE and holds the same
     * object.
     */
    public static final MessengerProvider Companion = INSTANCE;

    private MessengerProvider() {
    }

    @Override
    public int getButtonTextRes() {
        return FeatureType.MESSENGER.getButtonTextRes();
    }

    @Override
    public int getSubtitleRes() {
        return subtitleRes;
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
    public int getTintRes() {
        return tintRes;
    }

    /**
     * Unlike the other getters it overrides nothing; it returns the value read from getBadgeRes.
     */
    public int getBadgeColor() {
        return badgeColor;
    }

    @Override
    public int getTitle() {
        return FeatureType.MESSENGER.getTitleRes();
    }

    @Override
    public Integer getIcon() {
        return iconRes;
    }

    @Override
    public String getId() {
        return messengerId;
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.MESSENGER.getBackgroundRes();
    }

    @Override
    public int getColorRes() {
        return colorRes;
    }

    @Override
    public CleanerApp getType() {
        return type;
    }
}
