/*
 * Serves an observable list of notifications for one category and writes checked flags back
 * through the repository. setFilter feeds a category and ordering pair into filterLiveData. Each
 * time a new pair arrives, switchMap moves notifications over to the repository query for that
 * category.
 */
package com.rc.features.notificationmanager.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.rc.features.notificationmanager.base.database.NotificationDatabase
import app.scan.dao.NotificationRepository
import app.scan.entity.NotificationItem as NotificationFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationManagerBlockerDetailViewModel(application: Application): AndroidViewModel(application) {

    /**
     * The first value is the category and the second the ordering; only the category reaches the
     * repository query.
     */
    private val filterLiveData = MutableLiveData<Pair<String, String>>()
    private var repository: NotificationRepository =
        NotificationRepository(NotificationDatabase.getInstance(application).notificationDao())

    /**
     * Emits nothing until setFilter has been called at least once, since the source LiveData
     * starts with no value.
     */
    val notifications: LiveData<List<NotificationFile>> =
        Transformations.switchMap(filterLiveData) { doFilter(it) }

    private fun doFilter(filter: Pair<String, String>): LiveData<List<NotificationFile>> {
        return repository.getByCategory(filter.first)
    }

    fun setFilter(category: String, orderBy: String) {
        // postValue is needed because this runs off the main thread; observers receive the value
        // on the main thread afterwards.
        viewModelScope.launch(Dispatchers.IO) {
            filterLiveData.postValue(Pair(category, orderBy))
        }
    }

    fun updateCheck(idNotif: Int, check: Boolean) {
        // Launched in a standalone scope rather than viewModelScope, so the write is not cancelled
        // when the ViewModel is cleared; the caller gets no result.
        CoroutineScope(Dispatchers.IO).launch {
            repository.updateCheck(idNotif, check)
        }
    }

    fun updateCheckAll(namePackage: String, check: Boolean) {
        // Same standalone IO launch as updateCheck, applied to every notification of the given
        // package at once.
        CoroutineScope(Dispatchers.IO).launch {
            repository.updateCheckAll(namePackage, check)
        }
    }

}
