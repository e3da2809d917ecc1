/*
 * Turns a list of image paths into FileDescription entries on the IO dispatcher, reading each
 * file's modification time, size and pixel size. It posts the list through items after every file,
 * so it grows by one entry per post.
 */
package com.rc.features.cyrirex.base.ui.imageviewer

import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.feature.core.mediacleaner.social.model.file.FileDescription
import java.io.File

/**
 * Describes the viewer's images off the main thread. The list grows one image at a time, so the
 * screen can show the start page as soon as it is described.
 */
class ImageViewerViewModel : ViewModel() {

    private val _items = MutableLiveData<List<FileDescription>>()
    val items: LiveData<List<FileDescription>> = _items

    fun loadImages(paths: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            val described = ArrayList<FileDescription>()
            for (path in paths) {
                val file = File(path)
                described.add(FileDescription(path, file.lastModified(), file.length(), resolutionOf(path)))
                // A fresh copy is posted each time, so observers never hold the list still being
                // appended; postValue may merge posts that come before the main thread runs, so an
                // observer can skip sizes, but the last post always has every path.
                _items.postValue(ArrayList(described))
            }
            // With no paths the loop posts nothing, so the empty list is posted once here to give
            // observers a value.
            if (paths.isEmpty()) _items.postValue(described)
        }
    }

    /** "width x height" from the image's header, or null when it cannot be read. */
    private fun resolutionOf(path: String): String? {
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without decoding
        // pixels; a 4000 by 3000 photo gives "4000 x 3000", while a file that is not a readable
        // image leaves them non-positive and gives null.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return if (options.outWidth > 0 && options.outHeight > 0) "${options.outWidth} x ${options.outHeight}" else null
    }
}
