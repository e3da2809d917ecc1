/*
 * Backs the lock list screen: loadApps reads the apps off the main thread, setItemSelected and
 * selectAll change the rows' locked flags in place, and onActionClick saves them. storedLocked is
 * the locked set last loaded or saved; every change recomputes whether the current set differs
 * from it and whether every row is locked.
 */
package com.rc.features.applock.ui.activities.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rc.features.applock.models.CommLockInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.features.modules.applock.manager.AppInfoLoader

/**
 * The lock list: loads the launchable apps with their stored lock state, follows the ticks made on
 * the list, and on apply stores the new locked set.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val appInfoLoader = AppInfoLoader(application)
    private val appListData = MutableLiveData<List<CommLockInfo>>()
    private val loadingData = MutableLiveData<Boolean>()
    private val actionButtonModeData = MutableLiveData(false)
    private val allItemsData = MutableLiveData(false)
    private val loadingFinishedData = MutableLiveData(false)
    private var storedLocked: Set<String> = emptySet()

    val appList: LiveData<List<CommLockInfo>> get() = appListData
    val loading: LiveData<Boolean> get() = loadingData
    /** True while there are changes to apply. */
    val actionButtonMode: LiveData<Boolean> get() = actionButtonModeData
    val allItems: LiveData<Boolean> get() = allItemsData
    val loadingFinished: LiveData<Boolean> get() = loadingFinishedData

    fun loadApps(ownPackage: String) {
        // Set before the coroutine starts; value rather than postValue, so the caller must be on
        // the main thread.
        loadingData.value = true
        viewModelScope.launch {
            val apps = withContext(Dispatchers.IO) { appInfoLoader.loadApps(ownPackage) }
            // The baseline is taken before the list is published and refreshState runs, so a fresh
            // load shows no changes.
            storedLocked = lockedSet(apps)
            appListData.value = apps
            loadingData.value = false
            refreshState()
        }
    }

    fun setItemSelected(locked: Boolean, lockInfo: CommLockInfo) {
        // Changes the shared row object; appList is not re-emitted, only the derived flags.
        lockInfo.isLocked = locked
        refreshState()
    }

    fun selectAll(locked: Boolean) {
        appListData.value?.forEach { it.isLocked = locked }
        refreshState()
    }

    /**
     * Compares sets of package names: stored {a, b} and current {b, a} is no change, current {a}
     * is a change; before the first load it is false.
     */
    fun hasChanges(): Boolean = appListData.value?.let { lockedSet(it) != storedLocked } ?: false

    fun onActionClick() {
        val apps = appListData.value ?: return
        if (!hasChanges()) return
        appInfoLoader.saveLockStates(apps)
        // The saved set becomes the new baseline, so the action button turns off until the next
        // tick.
        storedLocked = lockedSet(apps)
        refreshState()
        loadingFinishedData.value = true
    }

    fun resetLoadingFinished(finished: Boolean) {
        loadingFinishedData.value = finished
    }

    private fun refreshState() {
        val apps = appListData.value ?: return
        actionButtonModeData.value = hasChanges()
        // An empty list gives false, although all() on an empty list would be true.
        allItemsData.value = apps.isNotEmpty() && apps.all { it.isLocked }
    }

    private fun lockedSet(apps: List<CommLockInfo>): Set<String> =
        apps.filter { it.isLocked }.map { it.packageName }.toSet()
}
