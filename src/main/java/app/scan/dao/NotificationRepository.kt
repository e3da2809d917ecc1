/*
 * Wraps NotificationScanDao for the notification lists and turns checked flags into the 1 or 0 the
 * queries compare against. The two properties are built once at construction, so all their
 * observers share the same LiveData. The get methods ask the DAO again on every call.
 */
package app.scan.dao

import androidx.lifecycle.LiveData
import app.scan.entity.NotificationItem

/**
 * The stored blocked notifications (table notification_scan_result), the counterpart of
 * UsageRepository for the app rows. The blocking calls must run off the main thread.
 */
class NotificationRepository(private val dao: NotificationScanDao) {

    /** All stored notifications, newest first. */
    val notifs: LiveData<List<NotificationItem>> = dao.observeAll()

    /** The stored notifications that are checked, newest first. */
    val notifCounts: LiveData<List<NotificationItem>> = dao.observeByChecked(1)

    fun countByPackage(packageName: String): Int = dao.countByPackage(packageName)

    fun insert(item: NotificationItem) = dao.insert(item)

    /** The notifications of one app, newest first. */
    fun getByCategory(packageName: String): LiveData<List<NotificationItem>> = dao.observeByPackage(packageName)

    fun getAll(): LiveData<List<NotificationItem>> = dao.observeAllEntries()

    fun updateCheck(id: Int, checked: Boolean) = dao.setCheckedById(id, if (checked) 1 else 0)

    fun updateCheckAll(packageName: String, checked: Boolean) =
        dao.setCheckedByPackage(packageName, if (checked) 1 else 0)

    /**
     * Copies the list into an array and spreads it as the DAO's varargs.
     */
    fun deleteAll(items: List<NotificationItem>) = dao.delete(*items.toTypedArray())
}
