/*
 * Walks the external storage on the IO dispatcher, keeps the files MediaCategory recognizes as
 * MediaFile records, and posts a running file count and percentage. After scanCompleted, loadFiles
 * filters that list by category label, sorts it, stores it as shown and publishes it through files
 * and selectionChanges. Selection lives in each MediaFile's checked flag, so selectAll,
 * toggleSelection and deleteSelected all change or read the same objects that scanned and shown
 * hold. loadFiles, selectAll, toggleSelection and setDeleteCompleted set LiveData values directly
 * and must run on the main thread.
 */
package com.rc.features.cyrirex.file_media_cleaner.activities

import android.net.Uri
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cleaner.base.FileItemFactory
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.cleaner.files.core.feature.model.filter.MediaCategory
import media.cleaner.files.core.feature.model.filter.SortOrder
import java.io.File

/**
 * Scans the shared storage for images, videos, audio and documents, then serves them by category and
 * sort order (both given as their spinner labels), keeps the selection and deletes the selected files.
 */
class MediaScanningViewModel : ViewModel() {

    private val _fileCount = MutableLiveData<Int>()
    val fileCount: LiveData<Int> = _fileCount
    private val _scanProgress = MutableLiveData<Int>()
    val scanProgress: LiveData<Int> = _scanProgress
    private val _scanCompleted = MutableLiveData<Boolean>()
    val scanCompleted: LiveData<Boolean> = _scanCompleted
    private val _files = MutableLiveData<List<MediaFile>>()
    val files: LiveData<List<MediaFile>> = _files
    private val _selectionChanges = MutableLiveData<List<MediaFile>>()
    val selectionChanges: LiveData<List<MediaFile>> = _selectionChanges
    private val _deleteCompleted = MutableLiveData<Boolean>()
    val deleteCompleted: LiveData<Boolean> = _deleteCompleted

    /**
     * Written on the IO dispatcher by startScan and deleteSelected and read on the main thread by
     * inCategory; volatile makes each new list visible there. The list is always replaced, never
     * changed in place.
     */
    @Volatile
    private var scanned: List<MediaFile> = emptyList()
    /**
     * The list last published through files; selection updates and deleteSelected work on it, so
     * it stays empty until loadFiles runs.
     */
    private var shown: List<MediaFile> = emptyList()

    /** Walks the storage (hidden folders and Android/ left out), counting every file it meets. */
    fun startScan() {
        viewModelScope.launch(Dispatchers.IO) {
            val root = Environment.getExternalStorageDirectory()
            // onEnter decides which folders are descended into: the root always, then none whose
            // name starts with a dot and not the Android folder directly under the root, while an
            // Android folder deeper down is still walked. toList collects every file first so the
            // total for the percentage is known.
            val all = root.walkTopDown()
                .onEnter { it == root || !(it.name.startsWith(".") || (it.parentFile == root && it.name == "Android")) }
                .filter { it.isFile }
                .toList()
            val found = ArrayList<MediaFile>()
            // The id is the file's index among all files walked, not among matches, so ids are
            // unique but have gaps; files that MediaCategory.of rejects still count toward
            // fileCount and the progress.
            all.forEachIndexed { index, file ->
                MediaCategory.of(file.name)?.let { found.add(describe(index.toLong(), file, it)) }
                _fileCount.postValue(index + 1)
                // Integer division: with 7 files the third gives 3 * 100 / 7 = 42, and the last
                // always gives 100.
                _scanProgress.postValue((index + 1) * 100 / all.size)
            }
            // Empty storage never enters the loop, so 100 is posted here to let the progress reach
            // its end.
            if (all.isEmpty()) _scanProgress.postValue(100)
            // Assigned before scanCompleted is posted, so an observer reacting to completion finds
            // the full list.
            scanned = found
            _scanCompleted.postValue(true)
        }
    }

    /**
     * The age and size groups come from FileItemFactory once, at scan time, from the file's
     * modification time and length.
     */
    private fun describe(id: Long, file: File, category: MediaCategory) = MediaFile(
        id, file.path, Uri.fromFile(file).toString(), file.name, file.lastModified(), file.length(),
        category.name, FileItemFactory.classifyAge(file.lastModified()).name,
        FileItemFactory.classifySize(file.length()).name
    )

    private fun inCategory(category: String): List<MediaFile> {
        // ALL keeps every scanned file; any other category keeps files whose type equals its enum
        // name, which is what describe stores.
        val wanted = MediaCategory.fromLabel(category)
        return scanned.filter { wanted == MediaCategory.ALL || it.type == wanted.name }
    }

    fun loadFiles(category: String, sortOrder: String) {
        val list = inCategory(category)
        // The when needs no else because it covers every SortOrder; FORMAT sorts by lowercased
        // extension, then by file name, so IMG.JPG and a.jpg both fall under jpg.
        shown = when (SortOrder.fromLabel(sortOrder)) {
            SortOrder.MAX_SIZE -> list.sortedByDescending { it.sizeInBytes }
            SortOrder.MIN_SIZE -> list.sortedBy { it.sizeInBytes }
            SortOrder.OLDEST -> list.sortedBy { it.lastModified }
            SortOrder.LATEST -> list.sortedByDescending { it.lastModified }
            SortOrder.FORMAT -> list.sortedWith(compareBy({ File(it.filePath).extension.lowercase() }, { it.fileName }))
        }
        _files.value = shown
        // selectionChanges gets the same list so observers recount the selection after the
        // category or order changes.
        _selectionChanges.value = shown
    }

    fun selectAll(category: String, selected: Boolean) {
        // Works on the category filter rather than on shown, so the caller must pass the category
        // in view for the checked files and the shown list to agree.
        inCategory(category).forEach { it.checked = selected }
        _selectionChanges.value = shown
    }

    fun toggleSelection(file: MediaFile) {
        file.checked = !file.checked
        _selectionChanges.value = shown
    }

    /**
     * Deletes the shown list's selected files (those the clean button counts) from storage, then
     * reloads the list with the given filters.
     */
    fun deleteSelected(category: String, sortOrder: String) {
        // The selection is taken on the calling thread before the coroutine starts, so toggles
        // made while deleting do not change which files go.
        val selected = shown.filter { it.checked }
        viewModelScope.launch(Dispatchers.IO) {
            // A file counts as gone when delete succeeds or it no longer exists, so files already
            // removed elsewhere also leave the list, while a file that fails to delete stays in
            // it, still checked.
            val gone = selected.filter { File(it.filePath).delete() || !File(it.filePath).exists() }
            scanned = scanned - gone.toSet()
            // loadFiles and LiveData.value need the main thread, hence the switch; deleteCompleted
            // fires only after the reloaded list is published.
            withContext(Dispatchers.Main) {
                loadFiles(category, sortOrder)
                _deleteCompleted.value = true
            }
        }
    }

    /**
     * Setting false clears the flag, so a screen that observes again does not react to an old
     * deletion.
     */
    fun setDeleteCompleted(completed: Boolean) {
        _deleteCompleted.value = completed
    }
}
