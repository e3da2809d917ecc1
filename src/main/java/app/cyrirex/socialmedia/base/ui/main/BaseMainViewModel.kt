/*
 * Scans a cleaner source's files, keeps the results in a database through CleanerRepository, and
 * shows scan progress, a file-count status and a done flag as LiveData. scanFiles clears old rows
 * and picks one of two progress sources: the scanner's onProgressUpdate callbacks, or a fixed
 * timer. It then runs the scan and the timer side by side and posts loadingState true once both
 * finish. groupItems turns stored items into display groups, one per target type, and deleteTrash
 * removes one type's files from disk and database. Subclasses supply fileSource and preferences.
 */
package app.cyrirex.socialmedia.base.ui.main

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cyrirex.AppPreferences
import app.cyrirex.MediaScanStateHolder
import app.cyrirex.common.utils.ScopedStorage
import app.cleaner.modules.cyrirex.util.file.FileTypeChecker
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup
import app.cleaner.ui.list.file.NormalResultGroup
import app.cleaner.ui.list.tile.TileResultGroup
import clean.junk.ui.TrashResultGroup
import app.cyrirex.socialmediacleaner.base.data.CleanerRepository
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile
import app.cyrirex.socialmediacleaner.base.model.type.ResultType
import app.cleaner.base.BaseCleanerService
import com.app.features.mediacleaner.socialmediacleaner.base.ui.main.listener.ScanCallback
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs
import com.rc.features.cyrirex.social_media_cleaner.base.database.scannedResultDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseMainViewModel(application: Application) : AndroidViewModel(application),
    ScanCallback {

    val loadingState = MutableLiveData<Boolean>()
    val statusText = MutableLiveData<String>()
    val progressPercent = MutableLiveData<Int>()

    /**
     * When true, onProgressUpdate posts to progressPercent and the timed progress job does
     * nothing; when false, the reverse.
     */
    private var progressEnabled = true

    private val cleanerStore = MediaScanStateHolder(application)
    private val appContext = application
    private val cleanerRepository: CleanerRepository

    abstract val preferences: AppPreferences
    val sourceTitle: String get() = fileSource.packageName

    val scannedItems: LiveData<List<MediaFile>>

    /**
     * Used only for the log line and the 5000-file threshold.
     */
    private var totalFiles = 0

    init {
        val db = scannedResultDatabase(application)
        cleanerRepository = CleanerRepository(db.scannedResultDao)
        scannedItems = cleanerRepository.getScannedItems()

        // Starting values, so observers see "0", 0 and false before any scan runs.
        statusText.value = "0"
        progressPercent.value = 0
        loadingState.value = false
    }

    /**
     * File source should be provided.
     * */
    abstract val fileSource: BaseCleanerService

    private fun launchDeleteAll() = viewModelScope.launch(Dispatchers.IO) {
        cleanerRepository.deleteAll()
    }

    /**
     * Scans the files of the source and stores the results in the database.
     * */
    fun scanFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            // The old rows go before the scan inserts the new ones.
            cleanerRepository.deleteAll()

            // Under scoped storage no counting happens, progress is timed, and results come from
            // getSummaries instead of scanAll.
            if (ScopedStorage.isEnabled()) {
                progressEnabled = false
            } else {
                val countingTime = System.currentTimeMillis()
                // With the INTERNAL_STORAGE config, files are counted from the app context instead of
                // the configured targets.
                totalFiles = if (fileSource.config != ScanConfigs.INTERNAL_STORAGE) {
                    fileSource.countAllFiles(fileSource.targets)
                } else {
                    fileSource.countUnmatchedFiles(appContext)
                }
                Log.d("SocialMedia_Scanning", "total files: $totalFiles")
                val countingDeltaTime = System.currentTimeMillis() - countingTime
                Log.d("SocialMedia_Scanning", "Scan time: $countingDeltaTime")

                // For example, 3000 counted files switch to timed progress, while 8000 leave
                // progress to the scanner callbacks.
                if (totalFiles < 5000) {
                    progressEnabled = false
                }
            }

            val mainJob = async { }
            val scannerJob = async {
                if (!progressEnabled) {
                    // With timed progress on, scanning starts two seconds late; the timer's
                    // roughly seven seconds still sets the minimum length of the whole scan.
                    delay(2000)
                }

                val summaries = if (!ScopedStorage.isEnabled()) {
                    fileSource.scanAll(appContext, this@BaseMainViewModel)
                } else {
                    fileSource.getSummaries(appContext)
                }

                // Each summary's files go in as one separate insert.
                summaries.forEach { summary ->
                    cleanerRepository.insert(summary.files.toList())
                }
            }
            // time based progress, used when the scanner's own progress is not shown
            val progressJob = async {
                // This job runs only when the scanner's own progress is off. Otherwise
                // onProgressUpdate drives progressPercent, and the two sources must not post over
                // each other.
                if (progressEnabled) {
                    return@async
                }

                val totalProgress = 70
                val fixedDelay = 100
                // The initial delay of 0 makes the first tick arrive at once, so 70 ticks span
                // about 6.9 seconds.
                val tickerFlow = ticker(fixedDelay.toLong(), 0)
                var progress = 0

                repeat(totalProgress) {
                    tickerFlow.receive()
                    // Tick 1 gives round(1/70*100)=1, tick 35 gives 50, and tick 70 gives 100.
                    val newProgress = Math.round((++progress).toFloat() / totalProgress * 100)
                    progressPercent.postValue(newProgress)
                }
                tickerFlow.cancel()
            }

            // All three jobs are awaited, so loadingState turns true only after the scan has
            // inserted its rows and any timed progress has reached 100.
            mainJob.await()
            progressJob.await()
            scannerJob.await()

            // postValue is used because this coroutine runs on Dispatchers.IO.
            loadingState.postValue(true)

            // Scan state and time are saved only after a scan completes without throwing.
            cleanerStore.saveScanState(preferences)
            cleanerStore.saveScanTime(preferences)
        }
    }

    private var lastCount = 0

    override fun onTotalSizeUpdate(bytes: Long) {
    }

    override fun onProgressUpdate(count: Int) {
        // A repeated count is skipped, and the count is posted unchanged as the percent value.
        if (lastCount != count && progressEnabled) {
            lastCount = count
            progressPercent.postValue(count)
        }
    }

    override fun onFileCountUpdate(status: Int) {
        statusText.postValue(status.toString())
    }

    /**
     * Returns the groups in target order together with the summed size of only the groups that
     * were actually built.
     */
    fun groupItems(items: List<MediaFile>): Pair<List<ResultGroup>, Long> {
        val resultList = ArrayList<ResultGroup>()

        // targets sorted for display
        val targets = fileSource.targets.sortedBy { it.resultType }

        var totalSize = 0L
        targets.forEach {
            val itemType = it.type
            // An item joins the group of every target whose type equals its own; items matching no
            // target are left out.
            val itemList = items.filter { item -> item.type == itemType }
            if (itemList.isNotEmpty()) {
                val resultItemSize = FileTypeChecker.totalSize(itemList)
                val title = appContext.resources.getString(it.compositeResource.title)
                // If building a group throws, for example because a NORMAL or TRASH description is
                // null, that group is skipped and its size is not added to totalSize.
                try {
                    val group = when (it.resultType) {
                        ResultType.NORMAL -> NormalResultGroup(
                            title,
                            it.compositeResource.icon,
                            itemList,
                            it.type,
                            it.category,
                            it.compositeResource.description!!
                        )

                        // A trash group gets only the summed size, not the item list.
                        ResultType.TRASH -> TrashResultGroup(
                            title,
                            it.compositeResource.icon,
                            it.type,
                            it.compositeResource.description!!,
                            resultItemSize
                        )

                        ResultType.TILE -> TileResultGroup(
                            title,
                            it.compositeResource.icon,
                            itemList,
                            it.type,
                            it.category
                        )
                    }
                    totalSize += resultItemSize
                    resultList.add(group)
                } catch (e: Exception) {
                }
            }
        }

        return Pair(resultList, totalSize)
    }

    /**
     * Returns at once; the lookup and both deletions run on Dispatchers.IO.
     */
    fun deleteTrash(type: String) {
        viewModelScope.launch(Dispatchers.IO) {

            val mainJob = async { }
            val trashItems = cleanerRepository.getItemsByType(type)

            // Deleting the files on disk runs alongside deleting their rows, and the coroutine
            // ends only after both are done.
            val deleteJob = async { fileSource.deleteFiles(trashItems) }
            cleanerRepository.delete(trashItems)

            deleteJob.await()
            mainJob.await()
        }
    }
}
