/*
 * Writes every message at debug level under the single tag AppLock.
 */
package app.feature.applock.core.util

import android.util.Log

/** The app lock's log, under one tag. */
object AppLogger {
    fun log(message: String) {
        Log.d("AppLock", message)
    }
}
