/*
 * Holds the Snapchat CleanerSource, built once from CleanerApp.SNAPCHAT at class load and read
 * through the field named Companion.
 */
package lib.media.cleaner.core.feature;

import app.cleaner.modules.cyrirex.CleanerApp;
import app.cleaner.source.CleanerSource;

/** The Snapchat cleaner's descriptor. */
public final class SnapchatFeature {
    public static final CleanerSource Companion = CleanerSource.of(CleanerApp.SNAPCHAT);

    private SnapchatFeature() {
    }
}
