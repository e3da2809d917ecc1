/*
 * Holds the Instagram CleanerSource, built once from CleanerApp.INSTAGRAM at class load and read
 * through the field named Companion.
 */
package lib.media.cleaner.core.feature;

import app.cleaner.modules.cyrirex.CleanerApp;
import app.cleaner.source.CleanerSource;

/** The Instagram cleaner's descriptor. */
public final class InstagramFeature {
    public static final CleanerSource Companion = CleanerSource.of(CleanerApp.INSTAGRAM);

    private InstagramFeature() {
    }
}
