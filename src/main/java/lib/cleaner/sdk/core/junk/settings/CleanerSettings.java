/*
 * Wraps a private SharedPreferences file that holds the junk cleaner's state. The four sizes and
 * the last-clean time are separate keys, each written by its own asynchronous apply. hasJunk reads
 * only the time, and hasJunkSizes only whether the cache size key exists.
 */
package lib.cleaner.sdk.core.junk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Stored state of the simple junk cleaner: the junk sizes (in MB) shown for cache, temporary,
 * residual and trash files, and the time of the last clean. Junk counts as back once
 * JUNK_RETURN_MILLIS have passed since that clean, or when no clean was ever recorded.
 */
public class CleanerSettings {
    private static final String PREFERENCES = "junk_cleaner_settings";
    private static final String LAST_CLEANED = "last_cleaned";
    private static final String CACHE_SIZE = "cache_size";
    private static final String TEMPORARY_SIZE = "temporary_size";
    private static final String RESIDUAL_SIZE = "residual_size";
    private static final String TRASH_SIZE = "trash_size";

    /** Same 8 hours after which the junk reminder alarm fires. */
    private static final long JUNK_RETURN_MILLIS = TimeUnit.HOURS.toMillis(8);

    private final SharedPreferences prefs;

    public CleanerSettings(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean hasJunk() {
        long lastCleaned = prefs.getLong(LAST_CLEANED, 0);
        // Example: with lastCleaned 1,000,000 and the 28,800,000 ms window, the result is false
        // until now reaches 29,800,000. A clock set back before the clean gives a negative
        // difference, so the result is false.
        return lastCleaned == 0 || System.currentTimeMillis() - lastCleaned >= JUNK_RETURN_MILLIS;
    }

    /** True once sizes were stored and not reset since. */
    public boolean hasJunkSizes() {
        // Tests the cache key alone; the sizes are written one by one, so the other three may
        // still read their default 0.
        return prefs.contains(CACHE_SIZE);
    }

    public int getCacheSize() {
        // Each getter returns 0 when no size is stored.
        return prefs.getInt(CACHE_SIZE, 0);
    }

    public int getTemporarySize() {
        return prefs.getInt(TEMPORARY_SIZE, 0);
    }

    public int getResidualSize() {
        return prefs.getInt(RESIDUAL_SIZE, 0);
    }

    public int getTrashSize() {
        return prefs.getInt(TRASH_SIZE, 0);
    }

    public void setCacheSize(int size) {
        prefs.edit().putInt(CACHE_SIZE, size).apply();
    }

    public void setTemporarySize(int size) {
        prefs.edit().putInt(TEMPORARY_SIZE, size).apply();
    }

    public void setResidualSize(int size) {
        prefs.edit().putInt(RESIDUAL_SIZE, size).apply();
    }

    public void setTrashSize(int size) {
        prefs.edit().putInt(TRASH_SIZE, size).apply();
    }

    public void markCleaned() {
        prefs.edit().putLong(LAST_CLEANED, System.currentTimeMillis()).apply();
    }

    public void resetJunkSizes() {
        // All four keys go in one edit, so hasJunkSizes turns false and every getter returns 0 at
        // the same time.
        prefs.edit()
                .remove(CACHE_SIZE)
                .remove(TEMPORARY_SIZE)
                .remove(RESIDUAL_SIZE)
                .remove(TRASH_SIZE)
                .apply();
    }
}
