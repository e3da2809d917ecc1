/*
 * Finds a cleaner's source descriptor by walking ScanConfigs.ALL in order with an exact,
 * case-sensitive name match. Callers go through the static Companion field, since neither class
 * can be built from outside.
 */
package lib.feature.core.mediacleaner;

import app.cleaner.source.CleanerSource;
import app.cyrirex.common.model.Cleaner;
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs;

/** The apps the cleaners clean, with their bundled icons. */
public final class AppContainer {
    public static final Companion Companion = new Companion();

    private AppContainer() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The descriptor of the cleaner with this name; null for another name. */
        public CleanerSource getApp(String name) {
            // A name listed twice resolves to its earliest entry.
            for (Cleaner cleaner : ScanConfigs.ALL) {
                if (cleaner.getName().equals(name)) {
                    return cleaner.getSource();
                }
            }
            return null;
        }
    }
}
