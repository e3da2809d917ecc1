/*
 * One check, also reachable as isScopedStorage() and callable as a static method from Java.
 */
package app.cyrirex.common.utils

import android.os.Build
import android.os.Environment

/**
 * Whether scoped storage is in force: the files are then found through MediaStore and deleted
 * through its delete request, instead of walking and deleting them directly.
 */
object ScopedStorage {
    /**
     * True only on Android 11 and later when the app is not in the legacy external storage view.
     */
    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()

    fun isScopedStorage(): Boolean = isEnabled()
}
