/*
 * Loads stored notifications, deletes them while logging per-package counts, and drives a timed
 * progress indicator. Setting a category through updateCategory causes visibleItems to query the
 * repository again. deleteItems reads each package's stored count before it deletes, so the logged
 * remainder is based on the count before deletion. startLoading picks a duration, updates progress
 * ten times a second on the main thread, and then sets one of the two loading flags.
 */
package com.rc.features.notificationmanager.ui.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.rc.features.notificationmanager.base.database.NotificationDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.scan.dao.NotificationRepository
import app.scan.dao.UsageRepository
import app.scan.entity.NotificationItem

class NotificationManagerClearViewModel(application: Application) : AndroidViewModel(application) {

    private val notifRepository: NotificationRepository
    private val appRepository: UsageRepository
    private val category = MutableLiveData<String>()
    val visibleItems: LiveData<List<NotificationItem>>
    val progress = MutableLiveData<Int>()
    val loadingLarge = MutableLiveData<Boolean>()
    val loadingSmall = MutableLiveData<Boolean>()


    init {
        val notificationDao = NotificationDatabase.getDatabase(application).notificationDao()
        val appDao = NotificationDatabase.getDatabase(application).appDao()
        notifRepository = NotificationRepository(notificationDao)
        appRepository = UsageRepository(appDao)
        // The category value is not used in the query. Each new value runs getAll again, and
        // nothing is emitted until a category has been posted.
        visibleItems = Transformations.switchMap(category) { loadItems() }
        // These starting values let observers see defined state before any work runs.
        progress.value = 0
        loadingLarge.value = false
        loadingSmall.value = false
    }

    private fun loadItems() = notifRepository.getAll()

    fun recordDeletion(namePackage: String, count: Int) {
        appRepository.recordUsage(namePackage, count, System.currentTimeMillis())
    }

    fun deleteItems(items: List<NotificationItem>) = viewModelScope.launch(Dispatchers.IO) {
        // Record, per package, the stored count minus the items being removed
        for (p in items.groupBy { it.packageName }) {

            val namePackage = p.key
            val storedCount = notifRepository.countByPackage(p.key)
            // For example, 5 stored items for a package with 2 of them being deleted records 3.
            val remainingCount = storedCount - p.value.size

            recordDeletion(namePackage, remainingCount)
        }
        // This deletion runs only after every count has been read and recorded.
        notifRepository.deleteAll(items)
    }

    companion object {
        /**
         * This value lives in the companion object, so all instances share it and each
         * startLoading call overwrites it.
         */
        private var durationMs = 0L

        /** The fixed duration for more than 21 items: what the scaled one reaches at 21. */
        private const val LARGE_DURATION_MS = 7000L
    }

    @SuppressLint("LongLogTag")
    fun startLoading(max: Int) {
        viewModelScope.launch(IO) {
            // Large counts use a fixed duration, otherwise it scales with the count
            durationMs = if (max > 21) {
                LARGE_DURATION_MS
            } else {
                ((max * 7 / 21) * 1000).toLong()
            }
            Log.d("NotificationManagerClearViewModel", "progress time : $durationMs" + "count : " + max)
            async {


                val ticksPerSecond = 10
                val updateResolutionMs = 1000L / ticksPerSecond
                // Integer division makes max 10 give 10*7/21 = 3, so 3000 ms and 30 ticks. A max
                // of 2 or less gives 0 ticks, so progress is never updated.
                val progressTotal = (durationMs / updateResolutionMs).toInt()
                val tickerChannel = ticker(
                    delayMillis = updateResolutionMs,
                    initialDelayMillis = 0L
                )
                var progress = 0


                (0 until progressTotal).forEach { _ ->
                    tickerChannel.receive()

                    // update
                    progress += 1
                    val percent = Math.round((progress.toFloat() / progressTotal) * 100)


                    withContext(Dispatchers.Main) {
                        // The qualifier is needed because the local counter shadows the LiveData
                        // field.
                        this@NotificationManagerClearViewModel.progress.value = percent
                    }
                }
                // The ticker keeps producing until it is cancelled.
                tickerChannel.cancel()

            }.await()
            // A max of exactly 21 uses the scaled duration but still sets loadingLarge.
            if (max > 20) {
                loadingLarge.postValue(true)
            } else {
                loadingSmall.postValue(true)
            }
        }

    }

    fun updateCategory(value: String) {
        viewModelScope.launch(IO) {
            // postValue is used because this runs off the main thread.
            category.postValue(value)
        }
    }

}
