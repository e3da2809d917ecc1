/*
 * Models one scanned file and the result one target produced from a list of them; MediaFile's
 * size, path, uri, dateGroup, sizeGroup and isSelected are read-only aliases of its fields.
 */
package com.app.features.mediacleaner.socialmediacleaner.base.data.model

import com.app.features.mediacleaner.core.model.DataType

/**
 * One scanned file, stored as a row of scanned_result. type is the key of its DataType; ageFilter
 * and sizeFilter are FileBucket names. checked is the selection of the detail screens.
 */
data class MediaFile(
    val id: Long,
    val filePath: String,
    val mediaUri: String,
    val fileName: String,
    val lastModified: Long,
    val sizeInBytes: Long,
    val type: String,
    val ageFilter: String,
    val sizeFilter: String
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it: copy() starts at
     * false, and two files differing only in checked compare equal.
     */
    var checked: Boolean = false

    val size: Long get() = sizeInBytes
    val path: String get() = filePath
    val uri: String get() = mediaUri
    val dateGroup: String get() = ageFilter
    val sizeGroup: String get() = sizeFilter
    val isSelected: Boolean get() = checked
}

/** The files one target found, with their count and total size. */
class ScanSummary(val dataType: DataType, val count: Int, val size: Long, val files: List<MediaFile>)
