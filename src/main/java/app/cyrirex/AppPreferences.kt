/*
 * Each cleaner id gets its own preferences file: id "x" reads "cleaner_x". Before the first write
 * the values are false and 0, and setters use apply(), so disk writes happen in the background.
 */
package app.cyrirex

import android.content.Context

/** The stored scan state of one cleaner. */
class AppPreferences(context: Context, cleanerId: String) {
    private val prefs = context.getSharedPreferences("cleaner_$cleanerId", Context.MODE_PRIVATE)

    var scanned: Boolean
        get() = prefs.getBoolean("scanned", false)
        set(value) = prefs.edit().putBoolean("scanned", value).apply()

    var lastScanTime: Long
        get() = prefs.getLong("last_scan_time", 0L)
        set(value) = prefs.edit().putLong("last_scan_time", value).apply()
}
