/*
 * Backs the cleaning result screen: Repository reads the checked rows of a type from the
 * scanned_result database and deletes both the files and their rows. The view model holds the
 * loading flag, the progress percentage and the freed size that the screen observes. The
 * application context comes from FeatureRegistry, so the view model takes no arguments. isStopped
 * turns true in onCleared and is never reset.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.result

import android.content.ContentResolver
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.features.mediacleaner.core.model.media.MediaType
import com.rc.features.cyrirex.social_media_cleaner.base.database.ScannedResultDatabase
import com.rc.features.cyrirex.social_media_cleaner.base.database.scannedResultDatabase
import java.io.File
import lib.common.core.features.registry.FeatureRegistry
import lib.feature.cleaner.data.repository.media.model.file.MediaFile
import lib.feature.media.cleaner.CleanerLookProvider
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile as ScannedFile

/** Cleaning of the files selected on the detail screens, and its progress. */
open class CleanerViewModel : ViewModel() {
    private val context: Context = FeatureRegistry.getAppContext()
    val contentResolver: ContentResolver = context.contentResolver
    /**
     * Built once per view model on the shared database that scannedResultDatabase returns.
     */
    val cleanerRepository = Repository(scannedResultDatabase(context))

    /** Whether the loading layout shows; a small cleaning goes without it. */
    var isLoading = true
    var isStopped = false
        private set

    private val progress = MutableLiveData<Int>()
    /**
     * Exposed as MutableLiveData, so callers set the freed byte count on it directly.
     */
    val resultSize = MutableLiveData<Long>()

    inner class Settings {
        // Settings is an inner class, so this reads the current isLoading on each call, including
        // changes made after creation.
        fun showLoading() = isLoading
        fun showAppIcon() = CleanerLookProvider.instance.look.isAppIconEnabled
    }

    val settings = Settings()

    fun getProgress(): LiveData<Int> = progress

    fun updateProgress(percent: Int) {
        progress.value = percent
    }

    /** Drops the thumbnails of the files shown before. */
    suspend fun clearCache() {
        // Removes the picasso-cache folder under the app's cache directory together with
        // everything in it.
        File(context.cacheDir, "picasso-cache").deleteRecursively()
    }

    suspend fun clearMediaStoreCache() = clearCache()

    override fun onCleared() {
        isStopped = true
    }

    /** The selected scanned files of a type; deleting removes them from storage and their rows. */
    class Repository(private val db: ScannedResultDatabase) {
        /**
         * The rows from the last getMediaFiles call; deleteFiles matches ids against them, so it
         * must follow getMediaFiles for the same type.
         */
        private var rows = emptyList<ScannedFile>()

        fun getMediaFiles(type: String): List<MediaFile> {
            rows = db.scannedResultDao.getChecked(type)
            // Each row becomes a MediaFile that keeps only id, path and size, typed FILE.
            return rows.map { MediaFile(it.id, it.filePath, it.sizeInBytes, MediaType.FILE) }
        }

        fun deleteFiles(files: List<MediaFile>) {
            // The file is deleted from storage first; its row below is removed by id whether or
            // not that delete succeeded.
            files.forEach { File(it.path).delete() }
            val ids = files.map { it.id }.toSet()
            db.scannedResultDao.delete(rows.filter { it.id in ids })
        }
    }
}
