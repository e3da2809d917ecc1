/*
 * An expandable group whose title doubles as its key, carrying a check state and an expanded flag
 * alongside its rows.
 */
package lib.feature.media.cleaner.social.base.data.model

import com.rc.features.cyrirex.base.misc.CheckboxState
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/** A group of the detail screens: its key is a FileBucket name. */
class HeaderItem(key: String, items: List<MediaItem>, val checkboxState: CheckboxState, val expanded: Boolean) :
    ExpandableGroup<MediaItem>(key, items) {
    val key: String get() = title
    val checkState: CheckboxState get() = checkboxState
    /**
     * Summed anew on each read; an empty group gives 0.
     */
    val size: Long get() = items.sumOf { it.size }
}
