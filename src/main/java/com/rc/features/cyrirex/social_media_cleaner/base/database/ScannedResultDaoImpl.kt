/*
 * Implements ScannedResultDao by hand on a RoomDatabase: writes go through write, which wraps a
 * batch in one transaction, and exec, which binds arguments to a compiled statement. Reads go
 * through query and map cursor rows to MediaFile by column name. The live reads rerun the same
 * query through Room's InvalidationTracker when scanned_result changes, so a batch insert or
 * delete reaches observers once, after commit.
 */
package com.rc.features.cyrirex.social_media_cleaner.base.database

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile

/** The DAO of ScannedResultDatabase. Writes run in a transaction, which tells the observers. */
class ScannedResultDaoImpl(private val db: RoomDatabase) : ScannedResultDao {

    /**
     * A throwing block skips setTransactionSuccessful, so endTransaction rolls the whole batch
     * back and the exception still reaches the caller.
     */
    private fun write(block: () -> Unit) {
        db.beginTransaction()
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Arguments bind by position from 1, matching each ? in order; a Boolean becomes 1 or 0, the
     * form toFiles reads back, and any other type binds nothing, leaving its ? NULL.
     */
    private fun exec(sql: String, vararg args: Any) {
        db.compileStatement(sql).use { statement ->
            args.forEachIndexed { i, arg ->
                when (arg) {
                    is String -> statement.bindString(i + 1, arg)
                    is Long -> statement.bindLong(i + 1, arg)
                    is Boolean -> statement.bindLong(i + 1, if (arg) 1L else 0L)
                }
            }
            statement.executeUpdateDelete()
        }
    }

    /**
     * use closes the cursor even when mapping a row throws.
     */
    private fun query(sql: String, vararg args: Any): List<MediaFile> =
        db.query(SimpleSQLiteQuery(sql, args)).use { it.toFiles() }

    private fun Cursor.toFiles(): List<MediaFile> {
        val files = ArrayList<MediaFile>()
        while (moveToNext()) {
            // getColumnIndexOrThrow throws when a column is missing, rather than reading from
            // index -1.
            val path = getString(getColumnIndexOrThrow("path"))
            // checked is not a constructor parameter, so it is set after construction; any nonzero
            // isChecked counts as checked.
            files.add(MediaFile(
                id = getLong(getColumnIndexOrThrow("id")),
                filePath = path,
                mediaUri = getString(getColumnIndexOrThrow("uri")),
                fileName = getString(getColumnIndexOrThrow("name")),
                lastModified = getLong(getColumnIndexOrThrow("lastModified")),
                sizeInBytes = getLong(getColumnIndexOrThrow("size")),
                type = getString(getColumnIndexOrThrow("type")),
                ageFilter = getString(getColumnIndexOrThrow("dateGroupType")),
                sizeFilter = getString(getColumnIndexOrThrow("sizeGroupType"))
            ).apply { checked = getInt(getColumnIndexOrThrow("isChecked")) != 0 })
        }
        return files
    }

    /**
     * The false argument means the query runs outside a transaction; the LiveData reruns it while
     * it has active observers and scanned_result is reported changed.
     */
    private fun live(sql: String, vararg args: Any): LiveData<List<MediaFile>> =
        db.invalidationTracker.createLiveData(arrayOf("scanned_result"), false) { query(sql, *args) }

    override fun insert(files: List<MediaFile>) = write {
        files.forEach {
            // id is not in the column list, so each MediaFile's own id is not stored and the row
            // gets the id the table gives it.
            exec("INSERT INTO scanned_result (isChecked, path, uri, name, lastModified, size, type, dateGroupType, sizeGroupType) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                it.checked, it.filePath, it.mediaUri, it.fileName, it.lastModified, it.sizeInBytes, it.type, it.ageFilter, it.sizeFilter)
        }
    }

    override fun deleteAll() = write { exec("DELETE FROM scanned_result") }

    override fun getAll() = live("SELECT * FROM scanned_result")

    override fun getByType(type: String) = query("SELECT * FROM scanned_result WHERE type = ?", type)

    /**
     * Only the ORDER BY column is concatenated, picked from two fixed strings, so type is still
     * bound as a parameter.
     */
    override fun getByTypeLive(type: String, bySize: Boolean) = live(
        "SELECT * FROM scanned_result WHERE type = ? ORDER BY " + if (bySize) "size DESC" else "lastModified DESC", type)

    override fun getChecked(type: String) =
        query("SELECT * FROM scanned_result WHERE type = ? AND isChecked = 1", type)

    override fun delete(files: List<MediaFile>) = write {
        // Rows are matched by id alone, so the given files must carry the ids they were read with.
        files.forEach { exec("DELETE FROM scanned_result WHERE id = ?", it.id) }
    }

    override fun setChecked(ids: List<Long>, checked: Boolean) = write {
        // One UPDATE per id, all inside one transaction, so observers see a single change after
        // commit.
        ids.forEach { exec("UPDATE scanned_result SET isChecked = ? WHERE id = ?", checked, it) }
    }

    override fun setCheckedByType(type: String, checked: Boolean) =
        write { exec("UPDATE scanned_result SET isChecked = ? WHERE type = ?", checked, type) }
}
