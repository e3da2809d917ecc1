/*
 * Describes what a cleaner scans: ScanMode chooses how a target's extension list is applied,
 * CompositeResource holds the string and drawable ids of a result group, and DataType ties paths,
 * extensions, result style, resources and MediaStore collection to one type key. DataType's
 * derived values are computed on every read from the other fields and the owning cleaner.
 */
package com.app.features.mediacleaner.core.model

import android.net.Uri
import app.cyrirex.common.model.Cleaner
import app.cyrirex.socialmedia.base.data.category.ItemCategory
import app.cyrirex.socialmediacleaner.base.model.type.ResultType
import com.app.features.mediacleaner.core.model.media.MediaType

/** How a target's extensions filter the files under its paths. */
enum class ScanMode {
    /** Keeps the files whose extension is listed. */
    EXCLUDE_FILE_EXT,
    /** Keeps the files whose extension is not listed. */
    IGNORE_FILE_EXT
}

/** Title, icon and "%s files" description of a result group. */
class CompositeResource(val title: Int, val icon: Int, val description: Int?)

/**
 * One scan target of a cleaner: the folders under the storage root it walks, the extensions it
 * keeps and how its files are shown. The type is the key stored with each scanned file and passed
 * between the screens as the "type" extra.
 */
class DataType(
    val type: String,
    val paths: List<String>,
    val extensions: List<String>,
    val resultType: ResultType,
    val compositeResource: CompositeResource,
    val mediaType: MediaType,
    val scanMode: ScanMode = ScanMode.EXCLUDE_FILE_EXT
) {
    /** The cleaner this target belongs to; set by the cleaner. */
    lateinit var cleaner: Cleaner

    val name: String get() = type
    val typeKey: String get() = type
    /**
     * Only ResultType.TILE maps to ItemCategory.TILE; NORMAL, TRASH and any other result type show
     * as LIST.
     */
    val category: ItemCategory get() = if (resultType == ResultType.TILE) ItemCategory.TILE else ItemCategory.LIST

    /** The MediaStore collection queried on scoped storage. */
    val uri: Uri? get() = mediaType.getPrimaryUri()

    /**
     * These read the lateinit cleaner, so reading them before it is set throws
     * UninitializedPropertyAccessException.
     */
    val appPackage: String get() = cleaner.packageName
    val title: String get() = cleaner.name
}
