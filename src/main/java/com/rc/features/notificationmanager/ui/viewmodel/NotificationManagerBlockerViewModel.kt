/*
 * Keeps three filter pairs of category and sort order, and uses switchMap to turn each one into a
 * repository query that the UI can observe. The filtered LiveData emit nothing until the matching
 * setter has posted a first pair. Write methods send their work to the IO dispatcher. Before each
 * write, statusMessage or addedPackage is updated with the id or package name involved.
 */
package com.rc.features.notificationmanager.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.rc.features.notificationmanager.base.database.NotificationDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.scan.dao.NotificationRepository
import app.scan.dao.UsageRepository
import app.scan.entity.AppItem
import app.scan.entity.NotificationItem

class NotificationManagerBlockerViewModel(application: Application) : AndroidViewModel(application) {

    val addedPackage = MutableLiveData<String>();

    /**
     * Holds the id as text, or the package name, from the latest update call; it is posted before
     * the repository write, so observers can see it before the write has finished.
     */
    val statusMessage = MutableLiveData<String>()

    private val notificationRepository: NotificationRepository;
    private val appRepository: UsageRepository;

    /**
     * Each pair is (category, sort order); of the three loaders, only loadNotificationsByCategory
     * reads any part of it, and it reads only the category.
     */
    private val categoryFilter = MutableLiveData<Pair<String, String>>()
    private val appFilter = MutableLiveData<Pair<String, String>>()
    private val notifFilter = MutableLiveData<Pair<String, String>>()

    val categoryFilteredNotifs: LiveData<List<NotificationItem>>
    val notifFilteredNotifs: LiveData<List<NotificationItem>>
    val filteredApps: LiveData<List<AppItem>>


    init {
        val notifDao = NotificationDatabase.getInstance(application).notificationDao()
        val appDao = NotificationDatabase.getInstance(application).appDao()
        notificationRepository = NotificationRepository(notifDao)
        appRepository = UsageRepository((appDao))

        // Each new pair drops the previous repository LiveData and subscribes to a new one;
        // because loadAllNotifications ignores the pair, every filter change re-subscribes to
        // getAll.
        categoryFilteredNotifs = Transformations.switchMap(categoryFilter) { (categoryName, sortOrder) ->
            loadAllNotifications(Pair(categoryName, sortOrder))
        }

        filteredApps = Transformations.switchMap(appFilter) { (categoryName, sortOrder) ->
            loadApps(Pair(categoryName, sortOrder))
        }

        notifFilteredNotifs = Transformations.switchMap(notifFilter) { (categoryName, sortOrder) ->
            loadNotificationsByCategory(Pair(categoryName, sortOrder))
        }

        // setValue sets the value at once but must run on the main thread, unlike the postValue
        // calls below.
        addedPackage.setValue("")
        statusMessage.setValue("")
    }

    private fun loadApps(
        sortInformation: Pair<String, String>
    ): LiveData<List<AppItem>> {
        return appRepository.getItems()
    }

    private fun loadNotificationsByCategory(
        pair: Pair<String, String>
    ): LiveData<List<NotificationItem>> {
        val categoryName = pair.first
        // For example, setNotifFilter("Social", "date") queries getByCategory("Social"), and
        // "date" is dropped.
        return notificationRepository.getByCategory(categoryName)
    }

    private fun loadAllNotifications(
        pair: Pair<String, String>
    ): LiveData<List<NotificationItem>> {
        return notificationRepository.getAll()
    }

    fun setAppFilter(category : String, orderBy: String) {
        // postValue delivers on the main thread; several posts made before delivery collapse into
        // the last one.
        viewModelScope.launch(Dispatchers.IO) {
            appFilter.postValue(
                Pair(category, orderBy)
            )
        }
    }

    fun setNotifFilter(category : String, orderBy: String) {
        viewModelScope.launch(Dispatchers.IO) {
            notifFilter.postValue(
                Pair(category, orderBy)
            )
        }
    }



    fun updateCheck(id: Int, check: Boolean) {
        // This scope is not viewModelScope, so the write is not cancelled when the ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.IO).launch {
            statusMessage.postValue(id.toString())
            notificationRepository.updateCheck(id, check)
        }
    }

    fun updateCheckAll(namePackage: String, check: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            statusMessage.postValue(namePackage)
            notificationRepository.updateCheckAll(namePackage, check)
        }
    }

    fun updateFileApp(item: AppItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // The item's own enabled flag is stored, so callers change item.enabled before
            // calling.
            appRepository.updateEnabled(item, item.enabled)
        }

    }

    fun addNotification(packageName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            addedPackage.postValue(packageName)
        }
    }


    /**
     * Drives categoryFilteredNotifs.
     */
    fun setFilter(category: String, orderBy: String) {
        viewModelScope.launch(Dispatchers.IO) {
            categoryFilter.postValue(
                Pair(category, orderBy)
            )

        }
    }

}
