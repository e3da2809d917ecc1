/*
 * A process-wide holder of one string, the open source. A feature's open() writes it, and its
 * screens read it back through any of the getters, which all return the same field.
 */
package lib.core.base.home.feature.data;

/**
 * Holds the "open source" of the feature in use: the trigger (e.g. "HomeTile", "FeatureList")
 * through which the user opened it. A feature sets it in open(), and its screens pass it on as
 * the source argument of their banner, interstitial and permission calls.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static class AdConfig {

        /**
         * The field is volatile, so a value written on one thread is seen by readers on another;
         * it starts as "" and is never null.
         */
        private static volatile String openSource = "";

        private AdConfig() {
        }

        /**
         * A null source is stored as "".
         */
        public static void setOpenSource(String source) {
            // Each call overwrites the previous value, so only the trigger of the last opened
            // feature is kept.
            openSource = source != null ? source : "";
        }

        /**
         * The source last set, "" before any feature was opened.
         */
        public static String get() {
            return openSource;
        }

        /** Same as {@link #get()}. */
        public static String current() {
            return openSource;
        }

        /** Same as {@link #get()}. */
        public static String getValue() {
            return openSource;
        }

        /** Same as {@link #get()}. */
        public static String getInstance() {
            return openSource;
        }

        /** Same as {@link #get()}. */
        public static String getDefault() {
            return openSource;
        }
    }
}
