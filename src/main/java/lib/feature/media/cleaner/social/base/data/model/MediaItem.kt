/*
 * A file row with a mutable selection flag, built from its fields or copied from a MediaFile.
 */
package lib.feature.media.cleaner.social.base.data.model

import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile

/** One file row of the detail screens. */
class MediaItem(
    val id: Long,
    val path: String,
    val name: String,
    val size: Long,
    val contentUri: String,
    val dateGroup: String,
    val sizeGroup: String,
    var isSelected: Boolean
) {
    /**
     * Copies the file's values once, so later selection changes here do not reach the MediaFile.
     */
    constructor(file: MediaFile) : this(file.id, file.filePath, file.fileName, file.sizeInBytes, file.mediaUri,
        file.ageFilter, file.sizeFilter, file.checked)

    /**
     * Alias of isSelected.
     */
    var isChecked: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }
}
