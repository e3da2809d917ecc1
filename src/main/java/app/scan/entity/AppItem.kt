package app.scan.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One app in the notification blocker's list (table application_scan_result): its label and
 * package, how many of its notifications were blocked and stored, when that last happened, and the
 * serialized preview of its latest notifications.
 */
@Entity(tableName = "application_scan_result")
class AppItem(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    var name: String?,
    var namePackage: String?,
    var countNotification: Int,
    var lastModified: Long,
    var threeNotif: String?
) {
    /** All stored notifications of the app are checked. */
    var isChecked: Boolean = false

    /** The row is expanded to show its notification preview. */
    var showDetail: Boolean = false

    /** Notifications of the app are blocked. */
    var isEnable: Boolean = false

    /** Same as namePackage ("" when unknown). */
    val packageName: String
        get() = namePackage ?: ""

    /** Same as countNotification. */
    val count: Int
        get() = countNotification

    /** Same as countNotification, as the list screen changes it. */
    var notifCount: Int
        get() = countNotification
        set(value) { countNotification = value }

    /** Same as isEnable. */
    val enabled: Boolean
        get() = isEnable

    /** Same as isEnable, as the list screen changes it. */
    var isEnabled: Boolean
        get() = isEnable
        set(value) { isEnable = value }

    /** Same as threeNotif ("" when nothing is stored). */
    val notifList: String
        get() = threeNotif ?: ""

    /** Same as threeNotif, as the list screen changes it. */
    var notifData: String
        get() = threeNotif ?: ""
        set(value) { threeNotif = value }

    /** Same as isChecked. */
    val checked: Boolean
        get() = isChecked

    /** Same as isChecked, as the list screen changes it. */
    var allNotifsChecked: Boolean
        get() = isChecked
        set(value) { isChecked = value }

    /** Same as showDetail: the list screen flips it when a row's preview is loaded. */
    var isExpanded: Boolean
        get() = showDetail
        set(value) { showDetail = value }
}
