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

    /** Same as namePackage. */
    val packageName: String?
        get() = namePackage

    /** Same as countNotification. */
    val count: Int
        get() = countNotification
}
