/*
 * Wraps the scan DAO: construction initializes it, reads come back as LiveData sorted by name, and
 * writes pass straight through.
 */
package app.scan.dao

import androidx.lifecycle.LiveData
import app.scan.entity.AppItem
import app.scan.dao.ApplicationScanDao as AppDao

class UsageRepository(private val dao: AppDao) {
    init {
        dao.initialize()
    }

    fun getItems(): LiveData<List<AppItem>> = dao.observeSortedByName()

    fun insertItems(items: List<AppItem>) {
        return dao.insertOrReplace(*items.toTypedArray())
    }

    fun recordUsage(packageName: String, count: Int, timestamp: Long) {
        return dao.updateCountByPackage(packageName, count, timestamp)
    }

    fun updateEnabled(item: AppItem, enabled: Boolean) {
        // The enabled flag is stored as an integer, 1 for true and 0 for false.
        dao.updateEnabled(item.id, if (enabled) 1 else 0)
    }
}
