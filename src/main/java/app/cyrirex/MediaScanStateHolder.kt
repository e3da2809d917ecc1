/*
 * Writes the scan flag and the scan time into the AppPreferences passed in, each through its own
 * call.
 */
package app.cyrirex

import android.app.Application

/** Records a finished scan in the cleaner's preferences. */
class MediaScanStateHolder(private val application: Application) {
    fun saveScanState(preferences: AppPreferences) {
        preferences.scanned = true
    }

    fun saveScanTime(preferences: AppPreferences) {
        // Wall-clock milliseconds, so a device clock change shifts the stored time.
        preferences.lastScanTime = System.currentTimeMillis()
    }
}
