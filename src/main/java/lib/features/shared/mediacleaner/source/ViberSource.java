/*
 * Holds the single CleanerSource for Viber, built once from CleanerApp.VIBER when the class loads;
 * the class cannot be instantiated.
 */
package lib.features.shared.mediacleaner.source;

import app.cleaner.modules.cyrirex.CleanerApp;
import app.cleaner.source.CleanerSource;

/** The Viber cleaner's descriptor. */
public final class ViberSource {
    public static final CleanerSource INSTANCE = CleanerSource.of(CleanerApp.VIBER);

    private ViberSource() {
    }
}
