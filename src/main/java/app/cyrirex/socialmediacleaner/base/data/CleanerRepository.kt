/*
 * Passes each read, insert and delete of scanned MediaFile rows straight to ScannedResultDao.
 * getScannedItems returns LiveData that follows the table, while getItemsByType returns a list
 * read once, at the time of the call.
 */
package app.cyrirex.socialmediacleaner.base.data

import androidx.lifecycle.LiveData
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile
import com.rc.features.cyrirex.social_media_cleaner.base.database.ScannedResultDao

/** The scanned files of the last scan. */
class CleanerRepository(private val dao: ScannedResultDao) {
    fun getScannedItems(): LiveData<List<MediaFile>> = dao.getAll()

    fun deleteAll() = dao.deleteAll()

    fun insert(files: List<MediaFile>) = dao.insert(files)

    fun getItemsByType(type: String): List<MediaFile> = dao.getByType(type)

    fun delete(files: List<MediaFile>) = dao.delete(files)
}
