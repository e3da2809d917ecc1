package lib.feature.cleaner.data.repository.media.model.file

import com.app.features.mediacleaner.core.model.media.MediaType

/** A file to clean: its MediaStore row id for the collections, or FILE for a file on disk. */
class MediaFile(val id: Long, val path: String, val size: Long, val type: MediaType)
