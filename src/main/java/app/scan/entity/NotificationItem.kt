/*
 * Room maps the constructor values and isChecked to columns. The aliases have no backing field, so
 * they add no columns and always read the current values. After construction, only isChecked can
 * change, either directly or through checked.
 */
package app.scan.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One blocked notification kept by the notification manager (table notification_scan_result):
 * its title (name), the posting app's package, its text and when it was posted.
 */
@Entity(tableName = "notification_scan_result")
class NotificationItem(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val name: String?,
    val namePackage: String?,
    val text: String?,
    val lastModified: Long
) {
    /** Selected in the lists (e.g. for deletion). */
    var isChecked: Boolean = false

    /** Same as isChecked (its JVM setter is named apart from setChecked). */
    var checked: Boolean
        get() = isChecked
        /**
         * isChecked already owns the JVM setter name setChecked, so this setter needs a different
         * name to avoid a clash.
         */
        @JvmName("updateChecked")
        set(value) { isChecked = value }

    /** Same as namePackage ("" when unknown). */
    val packageName: String
        get() = namePackage ?: ""

    /** Same as name. */
    val title: String?
        get() = name

    /** Same as text. */
    val message: String?
        get() = text

    /** Same as lastModified. */
    val time: Long
        get() = lastModified
}
