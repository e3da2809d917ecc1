/*
 * Collects the apps installed through the Play Store, turns them into AppItem rows, and exposes
 * Room-backed LiveData of app items and notifications. init() fills installedApps on the calling
 * thread and then builds queuedApps on the IO dispatcher, raising appsQueued when that is done.
 * insertQueuedApps then lowers the flag and writes the queued rows through UsageRepository. Each
 * filter setter posts a string into its own MutableLiveData, and switchMap swaps in the matching
 * repository LiveData. updateCountByPackage records a usage count stamped with the current time.
 */
package com.rc.features.notificationmanager.ui.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.rc.features.notificationmanager.base.database.NotificationDatabase
import app.scan.dao.NotificationRepository
import app.scan.dao.UsageRepository
import app.scan.entity.AppItem
import app.scan.entity.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NotificationManagerViewModel(application: Application) : AndroidViewModel(application) {
    private val tag = "NotificationManagerViewModel"

    private val filterApp = MutableLiveData<String>()
    private val filterNotif = MutableLiveData<String>()
    private val filterCount = MutableLiveData<String>()

    /**
     * Pairs of (packageName, label), appended by loadInstalledApps and read by initDataUpdate.
     * Nothing here clears the list, so each call to init appends every matching package again.
     */
    private val installedApps = mutableListOf<Pair<String, String>>()

    val appsQueued = MutableLiveData<Boolean>()

    /**
     * Built by initDataUpdate and handed whole to insertQueuedApps, which does not empty it.
     */
    val queuedApps = mutableListOf<AppItem>()

    @SuppressLint("StaticFieldLeak")
    private val appContext: Context = application

    private val notifRepository: NotificationRepository
    private val appRepository: UsageRepository
    val filteredApps: LiveData<List<AppItem>>
    val filteredNotifs: LiveData<List<NotificationItem>>
    val filteredCounts: LiveData<List<NotificationItem>>

    init {
        val notifDao =
            NotificationDatabase.getDatabase(application)
                .notificationDao()

        val appDao = NotificationDatabase.getDatabase(application)
            .appDao()

        notifRepository = NotificationRepository(notifDao)

        appRepository = UsageRepository(
            appDao
        )

        // Each posted filter value replaces the source with the repository's LiveData. Until a
        // filter value is posted, these outputs emit nothing.
        filteredApps = Transformations.switchMap(filterApp) { getAppsLiveData(it) }
        filteredNotifs = Transformations.switchMap(filterNotif) { getNotifCounts() }
        filteredCounts = Transformations.switchMap(filterCount) { getNotifs() }

        // This uses setValue rather than postValue, so the view model has to be constructed on the
        // main thread.
        appsQueued.value=false
    }

    private fun initDataUpdate()
    {
        // The list is filled off the main thread, so appsQueued is posted instead of set.
        viewModelScope.launch(Dispatchers.IO) {
            val updateData= async {
                // For each pair, the label (second) and the package name (first) go into an
                // AppItem together with zeros, the current time and an empty string.
                installedApps.forEach {
                    queuedApps.add(
                        AppItem(
                            0,
                            it.second,
                            it.first,
                            0,
                            System.currentTimeMillis(),
                            ""
                        )
                    )
                }
            }

            updateData.await()

            // Goes true only after every item is queued; insertQueuedApps sets it back to false before
            // inserting.
            appsQueued.postValue(true)
        }
    }

    private fun getAppsLiveData(s: String): LiveData<List<AppItem>> {
        return appRepository.getItems()
    }

    private fun getNotifs(): LiveData<List<NotificationItem>> {
        return notifRepository.notifs
    }

    private fun getNotifCounts(): LiveData<List<NotificationItem>> {
        return notifRepository.notifCounts
    }


    @SuppressLint("LongLogTag")
    public fun loadInstalledApps() {
        val packageManager = appContext.packageManager
        // The calling thread queries every installed package, and the loop below keeps only those
        // whose installer matches the Play Store.
        val installedApplication =
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        for (applicationInfo in installedApplication) {
            Log.d(tag, "Installed package :" + applicationInfo.packageName)

            if (isInstalledFromPlayStore(applicationInfo.packageName)) {

                val appName =
                    appContext.packageManager.getApplicationLabel(applicationInfo).toString()

                installedApps.add(Pair(applicationInfo.packageName, appName))
            }

        }
    }

    // Update the filter term
    fun setFilterApp(category: String) {
        // postValue hands the value to the main thread. If several values are posted before it
        // runs, observers receive only the last one.
        viewModelScope.launch(Dispatchers.IO) {
            filterApp.postValue(category)
        }
    }

    /**
     * The Job is returned so callers can join on the write or cancel it.
     */
    fun updateCountByPackage(namePackage: String, count: Int): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            appRepository.recordUsage(
                namePackage,
                count,
                System.currentTimeMillis()
            )
        }
    }


    fun updateNotifCount(category: String) {
        viewModelScope.launch(Dispatchers.IO) {
            filterCount.postValue(category)
        }
    }

    // Update the filter term
    fun updateNotifDelete(category: String) {
        viewModelScope.launch(Dispatchers.IO) {
            filterNotif.postValue(category)
        }
    }

    /**
     * All of queuedApps is written in a single insertItems call, and the coroutine ends once that
     * call finishes.
     */
    fun insertQueuedApps() {
        viewModelScope.launch(Dispatchers.IO) {
            appsQueued.postValue(false)

            val seedingDataNotif= async {
                appRepository.insertItems(queuedApps)
            }

            seedingDataNotif.await()
        }
    }


    /**
     * Order matters here. loadInstalledApps runs synchronously and must fill installedApps before
     * initDataUpdate starts reading it on the IO dispatcher.
     */
    public fun init() {
        loadInstalledApps()
        initDataUpdate()
    }

    fun isInstalledFromPlayStore(packageName: String?): Boolean {
        return if (packageName != null) {
            // An unknown installer gives null, which == compares as false. "com.android.vending"
            // is the Play Store installer.
            appContext.packageManager.getInstallerPackageName(packageName) == "com.android.vending"
        } else {
            false
        }
    }

}
