/*
 * Holds the Facebook CleanerSource, built once from CleanerApp.FACEBOOK at class load and read
 * through the field named Companion.
 */
package lib.media.cleaner.core.feature;

import app.cleaner.modules.cyrirex.CleanerApp;
import app.cleaner.source.CleanerSource;

/** The Facebook cleaner's descriptor. */
public final class FacebookFeature {
    public static final CleanerSource Companion = CleanerSource.of(CleanerApp.FACEBOOK);

    private FacebookFeature() {
    }
}
