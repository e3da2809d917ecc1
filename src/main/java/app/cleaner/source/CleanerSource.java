/*
 * Every getter but getType() resolves the FeatureType afresh through feature() and reads one field
 * of it. A subclass therefore changes a value only by overriding that getter. of() builds the
 * plain case: an anonymous source whose type is fixed at creation.
 */
package app.cleaner.source;

import app.cleaner.modules.cyrirex.CleanerApp;
import lib.core.base.home.feature.data.FeatureType;

/**
 * Describes one cleaner for the screens and the feature list: its id and the resources it shows.
 * Each value is read from the FeatureType of the cleaner's type unless a subclass gives its own.
 */
public abstract class CleanerSource {

    public abstract CleanerApp getType();

    /** A source that takes every value from the FeatureType of the type. */
    public static CleanerSource of(CleanerApp type) {
        return new CleanerSource() {
            @Override
            public CleanerApp getType() {
                return type;
            }
        };
    }

    /**
     * Matches by constant name: of(CleanerApp.MEDIA_CLEANER) reads FeatureType.MEDIA_CLEANER. A
     * CleanerApp with no such FeatureType makes every getter throw IllegalArgumentException.
     */
    private FeatureType feature() {
        return FeatureType.valueOf(getType().name());
    }

    public String getId() {
        return feature().getKey();
    }

    public int getTitle() {
        return feature().getTitleRes();
    }

    public Integer getIcon() {
        return feature().getIconRes();
    }

    public int getDescriptionRes() {
        return feature().getDescriptionRes();
    }

    public int getSummary() {
        return feature().getSummaryRes();
    }

    public int getColorRes() {
        return feature().getColorRes();
    }

    public int getAccentColor() {
        return feature().getAccentColor();
    }

    public int getEmptyText() {
        return feature().getEmptyTextRes();
    }

    public int getHint() {
        return feature().getHintRes();
    }

    public int getBadge() {
        return feature().getBadgeRes();
    }

    public int getActionRes() {
        return feature().getActionRes();
    }

    public int getButtonTextRes() {
        return feature().getButtonTextRes();
    }

    public int getSubtitleRes() {
        return feature().getSubtitleRes();
    }

    public int getTintRes() {
        return feature().getTintRes();
    }

    public int getBackgroundRes() {
        return feature().getBackgroundRes();
    }

    /** The drawable shown behind the cleaner's icon. */
    public int getBadgeColor() {
        return getBadge();
    }

    /**
     * Same value as getType(); an override of getType() changes both.
     */
    public CleanerApp getInfo() {
        return getType();
    }
}
