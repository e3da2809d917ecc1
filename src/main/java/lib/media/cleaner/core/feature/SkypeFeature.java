/*
 * Holds the Skype CleanerSource, built once from CleanerApp.SKYPE at class load and read through
 * the field named Companion.
 */
package lib.media.cleaner.core.feature;

import app.cleaner.modules.cyrirex.CleanerApp;
import app.cleaner.source.CleanerSource;

/** The Skype cleaner's descriptor. */
public final class SkypeFeature {
    public static final CleanerSource Companion = CleanerSource.of(CleanerApp.SKYPE);

    private SkypeFeature() {
    }
}
