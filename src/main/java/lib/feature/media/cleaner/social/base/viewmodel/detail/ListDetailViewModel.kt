/*
 * Serves one type's stored files to the detail screen and writes selection changes back to the
 * DAO. mediaFiles stays empty until setSorting gives sorting a value, and each later call swaps
 * switchMap to a fresh DAO query. mediaItems maps every emitted list to rows, so a checked flag
 * written through the DAO comes back as a new list. Writes run on Dispatchers.IO inside
 * viewModelScope.
 */
package lib.feature.media.cleaner.social.base.viewmodel.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.app.features.mediacleaner.core.model.DataType
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile
import com.rc.features.cyrirex.social_media_cleaner.base.database.scannedResultDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.feature.media.cleaner.CleanerLookProvider
import lib.feature.media.cleaner.social.base.data.model.MediaItem

/**
 * The stored files of one type and their selection, which is kept in the stored rows so the
 * result screen deletes what was selected here.
 */
class ListDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = scannedResultDatabase(application).scannedResultDao
    private val sorting = MutableLiveData<Pair<String, Boolean>>()

    class ThemeState(val isEnabled: Boolean)

    /**
     * Read once when the view model is built; a later theme change does not reach it.
     */
    val themeState = ThemeState(CleanerLookProvider.instance.look.isLightThemeEnabled)

    /** The files of the type in the chosen order. */
    val mediaFiles: LiveData<List<MediaFile>> =
        Transformations.switchMap(sorting) { dao.getByTypeLive(it.first, it.second) }

    val mediaItems: LiveData<List<MediaItem>> = Transformations.map(mediaFiles) { files -> files.map { MediaItem(it) } }

    var dataType: DataType? = null

    /** sortKey "bigFirst" orders by size, any other key by date. */
    fun setSorting(typeKey: String, sortKey: String) {
        // Example: sortKey "bigFirst" stores (typeKey, true), while "date" stores (typeKey,
        // false).
        sorting.value = Pair(typeKey, sortKey == "bigFirst")
    }

    fun setSelectAll(typeKey: String, checked: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { dao.setCheckedByType(typeKey, checked) }
    }

    fun setHeaderChecked(items: List<MediaItem>, checked: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { dao.setChecked(items.map { it.id }, checked) }
    }

    fun toggleItem(item: MediaItem) {
        // Writes the item's current isSelected, so the row must be flipped before this call.
        viewModelScope.launch(Dispatchers.IO) { dao.setChecked(listOf(item.id), item.isSelected) }
    }

    /**
     * Filters the last emitted list; it is empty until mediaFiles has emitted, which needs an
     * observer and a sorting value.
     */
    val selectedFiles: List<MediaFile> get() = mediaFiles.value.orEmpty().filter { it.checked }
}
