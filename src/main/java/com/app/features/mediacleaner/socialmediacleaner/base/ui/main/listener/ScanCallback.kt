/*
 * Lets a scan report its progress as a percentage, a file count and a size in bytes.
 */
package com.app.features.mediacleaner.socialmediacleaner.base.ui.main.listener

/** Progress of a storage scan. */
interface ScanCallback {
    fun onProgressUpdate(percent: Int)
    fun onFileCountUpdate(count: Int)
    fun onTotalSizeUpdate(bytes: Long)
}
