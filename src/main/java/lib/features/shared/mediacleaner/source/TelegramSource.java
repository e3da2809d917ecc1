/*
 * Holds the single CleanerSource for Telegram, built once from CleanerApp.TELEGRAM when the class
 * loads; the class cannot be instantiated.
 */
package lib.features.shared.mediacleaner.source;

import app.cleaner.modules.cyrirex.CleanerApp;
import app.cleaner.source.CleanerSource;

/** The Telegram cleaner's descriptor. */
public final class TelegramSource {
    public static final CleanerSource INSTANCE = CleanerSource.of(CleanerApp.TELEGRAM);

    private TelegramSource() {
    }
}
