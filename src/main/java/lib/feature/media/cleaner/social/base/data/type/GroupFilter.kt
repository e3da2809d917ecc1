/*
 * Two grouping choices whose toString yields their label, Date or Size, instead of the constant
 * name.
 */
package lib.feature.media.cleaner.social.base.data.type

/** How the detail screens group the files; the label is shown in the spinner. */
enum class GroupFilter(private val label: String) {
    GROUP_BY_DATE("Date"), GROUP_BY_SIZE("Size");

    override fun toString() = label
}
