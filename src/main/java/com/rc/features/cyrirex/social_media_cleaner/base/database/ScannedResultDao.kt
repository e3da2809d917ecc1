/*
 * Declares the reads and writes on the scanned_result table that ScannedResultDaoImpl carries out,
 * with the LiveData reads updating after writes. scannedResultDatabase is the way this code
 * reaches the shared database.
 */
package com.rc.features.cyrirex.social_media_cleaner.base.database

import android.content.Context
import androidx.lifecycle.LiveData
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile

/** Rows of scanned_result. */
interface ScannedResultDao {
    fun insert(files: List<MediaFile>)

    fun deleteAll()

    fun getAll(): LiveData<List<MediaFile>>

    fun getByType(type: String): List<MediaFile>

    /** The files of a type, newest first, or biggest first when bySize. */
    fun getByTypeLive(type: String, bySize: Boolean): LiveData<List<MediaFile>>

    /**
     * Only rows of the type whose isChecked flag is set; CleanerViewModel's repository reads its
     * files to delete from here.
     */
    fun getChecked(type: String): List<MediaFile>

    fun delete(files: List<MediaFile>)

    /**
     * Ids with no matching row change nothing.
     */
    fun setChecked(ids: List<Long>, checked: Boolean)

    fun setCheckedByType(type: String, checked: Boolean)
}

/**
 * The shared ScannedResultDatabase. Typed, the name resolves to the Companion field rather than to
 * the class of the same name.
 */
fun scannedResultDatabase(context: Context): ScannedResultDatabase {
    val companion: ScannedResultDatabase.Companion = ScannedResultDatabase.Companion
    return companion.getDatabase(context)
}
