/*
 * Unlike TileResultGroup, the description resource has no default and must be given; type goes
 * only to ResultGroup.
 */
package app.cleaner.ui.list.file

import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup
import app.cyrirex.socialmedia.base.data.category.ItemCategory
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile

/** A result group shown as a list row; descriptionRes takes the file count. */
class NormalResultGroup(
    val title: String,
    val iconRes: Int,
    val files: List<MediaFile>,
    type: String,
    val category: ItemCategory,
    val descriptionRes: Int
) : ResultGroup(type) {
    sealed class Payload : ListPayload {
        /**
         * A partial update carrying a new file list and message resource, so a row can be rebound
         * without a new group.
         */
        class ItemPayload(val files: List<MediaFile>, val messageRes: Int) : Payload()
    }
}
