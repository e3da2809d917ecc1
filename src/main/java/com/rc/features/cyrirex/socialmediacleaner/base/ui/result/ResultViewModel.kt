/*
 * Deletes every media file of one data type and reports the freed size. Each entry point fetches
 * the type's files from cleanerRepository, deletes them through the repository while a cache clear
 * runs concurrently, and plays a fixed 70-step progress run on the main thread. It posts the
 * summed size to resultSize only after awaiting that work. Everything runs on Dispatchers.IO
 * inside viewModelScope.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.result

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import com.app.features.mediacleaner.core.model.DataType
import com.app.features.mediacleaner.core.model.media.MediaType
import lib.feature.cleaner.data.repository.media.model.file.MediaFile

class ResultViewModel : CleanerViewModel() {

    /**
     * Launches a child job that deletes each non-FILE entry through the content resolver, using
     * the type's primary URI with the id appended, for example id 42 gives ".../42". Entries of
     * type FILE are skipped here.
     */
    private suspend fun CoroutineScope.deleteFilesMediaStore(mediaFiles: List<MediaFile>) = launch {
        mediaFiles.forEach { mediaFile ->
            if (MediaType.FILE != mediaFile.type) {
                val uri: Uri = mediaFile.type.getPrimaryUri().let {
                    Uri.withAppendedPath(
                        it,
                        mediaFile.id.toString()
                    )
                }
                contentResolver.delete(uri, null, null)
            }
        }
    }

    fun deleteByType(dataType: DataType) {
        viewModelScope.launch(Dispatchers.IO) {

            val mediaFiles = cleanerRepository.getMediaFiles(dataType.type)
            val resultSize = mediaFiles.sumOf { it.size }

            val clearCacheAsync = async { clearCache() }

            // Totals under 1000 clear isLoading before any deletion starts.
            if (resultSize < 1000) {
                isLoading = false
            }

            // Because async waits for its children, awaiting progressJob also waits for the
            // launched MediaStore deletions.
            val progressJob = async {
                deleteFilesMediaStore(mediaFiles)
            }

            // This runs in the parent coroutine, so the progress run below starts only after it
            // returns.
            cleanerRepository.deleteFiles(mediaFiles)

            // Simulated progress: 70 ticks of 100 ms each, reported on the main thread
            val uiProgressJob = async {
                // When stopped, no progress is reported, but the size is still posted.
                if (isStopped) return@async

                var progress = 0
                val totalProgress = 70

                val ticks = 70
                val delayMillis: Long = 100
                // Initial delay 0 makes the first tick immediate, so 70 ticks take about 6.9
                // seconds. Step 1 gives round(1.43) = 1 percent, step 35 gives 50, and step 70
                // gives 100.
                val tickerChannelJob = ticker(delayMillis, 0)
                repeat(ticks) {

                    tickerChannelJob.receive()

                    progress++
                    val progressPercent = ((progress.toFloat() / totalProgress.toFloat()) * 100).roundToInt()
                    withContext(Dispatchers.Main) {
                        updateProgress(progressPercent)
                    }
                }
                // Closes the ticker so its producer coroutine ends.
                tickerChannelJob.cancel()
            }

            clearCacheAsync.await()
            uiProgressJob.await()
            progressJob.await()
            this@ResultViewModel.resultSize.postValue(resultSize)
        }
    }

    fun deleteByTypeMediaStore(dataType: DataType) {
        viewModelScope.launch(Dispatchers.IO) {

            val mediaFiles = cleanerRepository.getMediaFiles(dataType.type)
            // Sizes are widened to Long before summing.
            val resultSize = mediaFiles.sumOf { it.size.toLong() }


            // Clears the MediaStore cache instead, and no content resolver deletion happens in
            // this path.
            val clearCacheAsync = async { clearMediaStoreCache() }

            cleanerRepository.deleteFiles(mediaFiles)

            // Simulated progress: 70 ticks of 100 ms each, reported on the main thread
            val uiProgressJob = async {
                if (isStopped) return@async

                var progress = 0
                val totalProgress = 70

                val ticks = 70
                val delayMillis: Long = 100
                val tickerChannelJob = ticker(delayMillis, 0)
                repeat(ticks) {
                    tickerChannelJob.receive()
                    progress++
                    val progressPercent = ((progress.toFloat() / totalProgress.toFloat()) * 100).roundToInt()
                    withContext(Dispatchers.Main) {
                        updateProgress(progressPercent)
                    }
                }
                tickerChannelJob.cancel()
            }

            clearCacheAsync.await()
            uiProgressJob.await()
            this@ResultViewModel.resultSize.postValue(resultSize)
        }
    }
}
