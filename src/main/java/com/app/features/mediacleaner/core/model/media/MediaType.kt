/*
 * Maps each media kind to its external-volume MediaStore collection and gives the columns a scan
 * query asks for.
 */
package com.app.features.mediacleaner.core.model.media

import android.net.Uri
import android.provider.MediaStore

/**
 * MediaStore collections. The projection keeps the file path at index 0 and the row id at
 * index 3, where the scan reads them.
 */
enum class MediaType {
    IMAGES, VIDEOS, AUDIO, FILE;

    /**
     * A getter, so each read builds a new array that a caller can change without affecting later
     * reads.
     */
    val projection: Array<String>
        get() = arrayOf(
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns._ID
        )

    fun getPrimaryUri(): Uri = when (this) {
        IMAGES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        VIDEOS -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        FILE -> MediaStore.Files.getContentUri("external")
    }
}
