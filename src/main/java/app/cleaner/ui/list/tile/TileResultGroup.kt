/*
 * Same fields as the list-style group, but descriptionRes defaults to mc_files_count so callers
 * can omit it; type is passed on to ResultGroup.
 */
package app.cleaner.ui.list.tile

import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup
import app.cyrirex.socialmedia.base.data.category.ItemCategory
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile
import com.security.scanner.R

/** A result group shown as a row of thumbnails; its description takes the file count. */
class TileResultGroup(
    val title: String,
    val iconRes: Int,
    val files: List<MediaFile>,
    type: String,
    val category: ItemCategory,
    val descriptionRes: Int = R.string.mc_files_count
) : ResultGroup(type) {
    sealed class Payload : ListPayload {
        /**
         * Carries a new file list and message resource for a partial rebind of the tile row.
         */
        class ItemPayload(val files: List<MediaFile>, val messageRes: Int) : Payload()
    }
}
