/*
 * Holds a cleanable group row's title, icon and description resources and its byte size on top of
 * ResultGroup's type key; each Payload subclass carries one new value (description text, size or
 * icon) as a ListPayload.
 */
package clean.junk.ui

import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup

/** A result group cleaned at once from its row, after a confirmation. */
class TrashResultGroup(
    val title: String,
    val iconRes: Int,
    type: String,
    val descriptionRes: Int,
    val size: Long
) : ResultGroup(type) {
    sealed class Payload : ListPayload {
        class Description(val description: String) : Payload()
        class Size(val size: Long) : Payload()
        class Icon(val iconRes: Int) : Payload()
    }
}
