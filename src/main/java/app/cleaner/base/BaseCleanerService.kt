/*
 * Finds cleanable files and groups them into one ScanSummary per DataType from config, either by
 * walking folders under external storage or by reading rows from a DataType's MediaStore URI.
 * Subclasses supply packageName and config, and targets re-reads config.dataTypes on every access.
 * scanAll does the file-walk scans and reports progress to a ScanCallback. Its percentages are
 * measured against totalCount, which only countAllFiles or countUnmatchedFiles set, so those
 * figures depend on a count having run first. getSummaries builds summaries from MediaStore rows
 * without any callbacks, and deleteFiles removes the paths of MediaFile items taken from those
 * summaries.
 */
package app.cleaner.base

import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import app.cyrirex.common.model.Cleaner
import com.app.features.mediacleaner.core.model.DataType
import com.app.features.mediacleaner.core.model.ScanMode
import com.app.features.mediacleaner.core.model.media.MediaType
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.ScanSummary
import com.app.features.mediacleaner.socialmediacleaner.base.ui.main.listener.ScanCallback
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs
import java.io.File
import java.util.LinkedList
import java.util.Locale
import kotlin.math.roundToInt

abstract class BaseCleanerService {
    abstract val packageName: String
    abstract val config: Cleaner
    val targets: List<DataType>
        get() = config.dataTypes

    /**
     * Denominator for progress percentages. It is written by countAllFiles and countUnmatchedFiles
     * and read by reportProgress and scanInternalStorage; scanAll leaves it untouched.
     */
    private var totalCount = 0
    /**
     * Resolved once per instance. scanTarget and countTargetFiles join each DataType path onto it
     * with a separator.
     */
    private val storageRoot = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Running totals for reportProgress. scanAll zeroes both at its start, so they cover one scan
     * at a time.
     */
    private var processedBytes = 0L
    private var processedCount = 0

    /**
     * Float division before scaling, then rounding half up. For example, total 8 and done 3 gives
     * 0.375 * 100 = 37.5, which rounds to 38.
     */
    private fun percent(total: Int, done: Int): Int {
        return ((done.toFloat() / total) * 100).roundToInt()
    }

    /**
     * Plain substring test. For example, "/storage/emulated/0/X/a.jpg" with excluded ["X"] returns
     * false, and an empty excluded list returns true.
     */
    private fun isAllowed(path: String, excluded: List<String>): Boolean {
        for (seg in excluded) {
            if (path.contains(seg)) return false
        }
        return true
    }

    /**
     * Counts every entry the walk yields, including each start folder and all subfolders, so the
     * result can exceed the number of files scanTarget reports for the same DataType.
     */
    private fun countTargetFiles(dataType: DataType): Int {
        var count = 0
        for (path in dataType.paths) {
            val root = File(storageRoot + File.separator + path)
            root.walk().forEach { count++ }
        }
        return count
    }

    /**
     * Runs one filtered MediaStore query per DataType path through queryFilteredMedia and drops
     * repeated MediaFile values, because a file whose path matches two path patterns comes back
     * twice. A null uri or a thrown exception yields a summary with zero count and size.
     */
    @TargetApi(Build.VERSION_CODES.R)
    private fun summarizeFilteredMedia(
        context: Context,
        dataType: DataType): ScanSummary {
        val fileInfoAll = mutableListOf<MediaFile>()
        var totalSize = 0L;
        var totalCount = 0
        try {
            val uri =  dataType.uri
            if(uri != null){
                val fileInfoImages = queryFilteredMedia(context, uri, MediaType.IMAGES.projection, dataType)
                Log.d("CleanerService", "MediaStoreSummary " + "${dataType.name}" + " : " + fileInfoImages.size)

                fileInfoImages.forEach {
                    // The duplicate test uses MediaFile equality with a linear search, so the cost
                    // grows with the square of the row count.
                    if(!fileInfoAll.contains(it)){
                        fileInfoAll.add(it)
                        totalSize += it.sizeInBytes
                    }else{
                        Log.d("CleanerService", "MediaStore, Found Duplicate: " + it)
                    }
                }
                totalCount = fileInfoAll.size
                Log.d("CleanerService", "MediaStoreSummary Count: " +totalCount)
                Log.d("CleanerService", "MediaStoreSummary Size: " + totalSize)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ScanSummary(dataType, totalCount, totalSize, fileInfoAll)
    }

    /**
     * Same merge as summarizeFilteredMedia, but over every row of the URI, with no path or
     * extension filter.
     */
    private fun summarizeMedia(context: Context, dataType: DataType): ScanSummary {
        val fileInfoAll = mutableListOf<MediaFile>()
        var totalSize = 0L;
        var totalCount = 0
        try {
            val uri =  dataType.uri
            if(uri != null){
                val fileInfoImages = queryMedia(context, uri, MediaType.IMAGES.projection, dataType)
                fileInfoImages.forEach {
                    if(!fileInfoAll.contains(it)){
                        fileInfoAll.add(it)
                        totalSize += it.sizeInBytes
                    }else{
                        Log.d("CleanerService", "MediaStore, Found Duplicate: " + it)
                    }
                }
                totalCount = fileInfoAll.size
                Log.d("CleanerService", "MediaStoreSummary Count: " +totalCount)
                Log.d("CleanerService", "MediaStoreSummary Size: " + totalSize)
            }
        } catch (e: Exception) {
            Log.d("CleanerService", "Got exception")
            e.printStackTrace()
        }
        return ScanSummary(dataType, totalCount, totalSize, fileInfoAll)
    }

    /**
     * Two passes. First it builds an unfiltered MediaStore summary per target. Then it keeps only
     * files whose path contains none of that target's own paths and recomputes count and size. For
     * example, with paths ["DCIM"], "/storage/emulated/0/DCIM/a.jpg" is dropped and
     * "/storage/emulated/0/Music/b.mp3" is kept.
     */
    private fun buildMediaSummaries(context: Context): List<ScanSummary> {
        val list = mutableListOf<ScanSummary>()
        val tmpList = mutableListOf<ScanSummary>()

        targets.forEach { dt ->
            tmpList.add(summarizeMedia(context, dt))
        }

        tmpList.forEach { dt ->
            val files = mutableListOf<MediaFile>()
            dt.files.forEach { file ->
                if (isAllowed(file.filePath, dt.dataType.paths)) {
                    files.add(file)
                }
            }
            list.add(ScanSummary(dt.dataType, files.size, files.map { it.sizeInBytes }.sum(), files))
        }

        return list
    }

    /**
     * projection[0] is read as the file's absolute path and matched in the selection, and
     * projection[3] is read as the segment appended to uri for each row's URI.
     */
    private fun queryFilteredMedia(
        context: Context,
        uri: Uri,
        projection: Array<String>,
        dataType: DataType
    ): List<MediaFile> {
        val filesFiltered = mutableListOf<MediaFile>()
        filesFiltered.clear()
        val type = dataType.paths

        for(scanType in type) {
            val tmp = mutableListOf<MediaFile>()
            Log.d("CleanerService", "ScanType: " + scanType)
            // LIKE with % on both sides matches the path anywhere in the column. For example,
            // scanType "Pictures" matches "/storage/emulated/0/Pictures/x.png" and also
            // "/storage/emulated/0/Old/Pictures2/y.png".
            val cursor = context.contentResolver.query(uri, projection, "${projection[0]} like ? ", arrayOf("%" + scanType + "%"), null)
            if (cursor != null) {
                // On an empty cursor isAfterLast is already true, so the loop body never runs and
                // that path adds nothing.
                cursor.moveToFirst()
                tmp.clear()
                while (!cursor.isAfterLast) {
                    val absPath = cursor.getString(cursor.getColumnIndex(projection[0]))
                    val file = File(absPath)
                    // Size and modification time come from the file on disk rather than the row,
                    // so a row whose file no longer exists gets 0 for both.
                    val size = file.length()
                    val last = file.lastModified()
                    val extension = file.extension
                    Log.d("CleanerService", "MediaStore extension: " + extension)

                    val mediaUri = Uri.withAppendedPath(
                        uri,
                        "" + cursor.getString(cursor.getColumnIndex(projection[3]))
                    )
                    // Every item gets id 0. The age and size filter labels are the enum names
                    // FileItemFactory assigns from the on-disk time and size.
                    val fileInfo = MediaFile(
                        id = 0,
                        filePath = absPath,
                        mediaUri = mediaUri.toString(),
                        fileName = File(absPath).name,
                        lastModified = last,
                        sizeInBytes = size,
                        type = dataType.name,
                        ageFilter = FileItemFactory.classifyAge(last).name,
                        sizeFilter = FileItemFactory.classifySize(size).name,
                    )

                    // The extension is lowercased first, as in scanTarget.
                    if (dataType.extensions.contains(extension.lowercase(Locale.getDefault()))) {
                        tmp.add(fileInfo)
                    }
                    Log.d("CleanerService", "MediaStore scan type: " + dataType.extensions.toString())
                    Log.d("CleanerService", "MediaStore: " + fileInfo)

                    cursor.moveToNext()
                }
                // Results of all paths are concatenated without deduplication, which is left to
                // summarizeFilteredMedia.
                filesFiltered.addAll(tmp)
            }
            cursor?.close()
        }

        return filesFiltered
    }

    /**
     * Reads every row of uri with no selection and keeps each row regardless of extension.
     */
    private fun queryMedia(
        context: Context,
        uri: Uri,
        projection: Array<String>,
        dataType: DataType
    ): List<MediaFile> {
        val files = mutableListOf<MediaFile>()
        files.clear()
        val tmp = mutableListOf<MediaFile>()

        val cursor =
            context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            tmp.clear()
            while (!cursor.isAfterLast) {
                val absPath = cursor.getString(cursor.getColumnIndex(projection[0]))
                val file = File(absPath)
                val size = file.length()
                val last = file.lastModified()
                val extension = file.extension
                Log.d("CleanerService", "MediaStore extension: " + extension)

                val mediaUri = Uri.withAppendedPath(
                    uri,
                    "" + cursor.getString(cursor.getColumnIndex(projection[3]))
                )
                val fileInfo = MediaFile(
                    id = 0,
                    filePath = absPath,
                    mediaUri = mediaUri.toString(),
                    fileName = File(absPath).name,
                    lastModified = last,
                    sizeInBytes = size,
                    type = dataType.name,
                    ageFilter = FileItemFactory.classifyAge(last).name,
                    sizeFilter = FileItemFactory.classifySize(size).name,
                )
                tmp.add(fileInfo)
                Log.d("CleanerService", "MediaStore scan type: " + dataType.extensions.toString())
                Log.d("CleanerService", "MediaStore: " + fileInfo)

                cursor.moveToNext()
            }
            files.addAll(tmp)
        }
        cursor?.close()
        return files
    }

    /**
     * Adds one file to the running totals and pushes three updates. The percentage uses the
     * totalCount set by the last count call: with totalCount 8, the third call reports 38.
     */
    private fun reportProgress(bytes: Long, listener: ScanCallback) {
        processedBytes += bytes
        processedCount++
        val percent = percent(totalCount, processedCount)
        listener.onProgressUpdate(percent)
        listener.onFileCountUpdate(processedCount)
        listener.onTotalSizeUpdate(processedBytes)
    }

    /**
     * Each file's length is read before deletion, since afterwards it would read as 0. Paths that
     * no longer exist are skipped and add nothing to the returned byte total.
     */
    fun deleteFiles(items: List<MediaFile>): Long {
        var freed = 0L
        for (item: MediaFile in items) {
            val file = File(item.filePath)
            if (file.exists()) {
                freed += file.length()
                file.delete()
            }
        }
        return freed
    }

    /**
     * Resets the shared denominator and replaces it with the entry count of all given DataTypes'
     * folders. The result is also returned.
     */
    fun countAllFiles(listPath: List<DataType>): Int {
        totalCount = 0
        var total = 0

        for (path in listPath) {
            total += countTargetFiles(path)
        }
        totalCount = total
        return totalCount
    }

    /**
     * Breadth-first walk from the storage root that counts regular files outside any target
     * folder. Its result becomes the progress denominator that scanInternalStorage uses.
     */
    suspend fun countUnmatchedFiles(context: Context): Int {
        var total = 0;
        totalCount = 0
        val dir = context.getExternalFilesDir(null)
        // Four levels above Android/data/<package>/files is the storage root
        var rootDir: File? = dir?.parentFile?.parentFile?.parentFile?.parentFile

        val names = mutableListOf<String>()
        val ext = mutableListOf<String>()
        targets.forEach { dt ->
            for(ftp in dt.paths){
                if(!names.contains(ftp))
                    names.add(ftp)
            }

            for(ft in dt.extensions){
                if(!ext.contains(ft))
                    ext.add(ft)
            }
        }


        if (rootDir != null && rootDir.isDirectory) {
            if (!rootDir.exists() || !rootDir.isDirectory) return 0
            val queue = LinkedList<File>()
            queue.add(rootDir)
            while (queue.isNotEmpty()) {
                val node = queue.removeAt(0)
                if (!node.exists()) continue
                // Any path containing "/Android" is skipped along with everything below it, since
                // its children are never queued.
                if(node.path.contains("/Android")) continue
                // Target paths match as substrings, so a folder is skipped whenever its full path
                // contains any configured path.
                if(names.any { node.path.contains(it) }) continue
                val separateFiles = node.listFiles()
                // listFiles gives null for an unreadable folder, and that folder is skipped the
                // same way as an empty one.
                if (separateFiles.isNullOrEmpty()) continue
                for (child in separateFiles) {
                    if (child.isDirectory) {
                        queue.add(child)
                    } else {
                        total++
                    }
                }
            }
        }
        totalCount = total
        return totalCount
    }

    /**
     * Reads the enabled flag of the package named by packageName, and treats an uninstalled
     * package as not enabled.
     */
    fun isAppEnabled(pm: PackageManager): Boolean =
        try {
            pm.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun isAppDisabled(pm: PackageManager): Boolean = !isAppEnabled(pm)

    /**
     * Zeroes the per-scan totals but not totalCount. For the internal-storage config, an empty
     * target list returns at once with no summaries; otherwise one summary is returned per target,
     * in target order.
     */
    suspend fun scanAll(
        context: Context,
        listener: ScanCallback
    ): List<ScanSummary> {

        val list = mutableListOf<ScanSummary>()
        processedBytes = 0L
        processedCount = 0

        // Compared by equality against the shared internal-storage config, which decides between
        // the breadth-first storage walk and per-path folder walks.
        if(this.config == ScanConfigs.INTERNAL_STORAGE){
            if(targets.isEmpty()) return list
            list.addAll(scanInternalStorage(context, listener))
        }else{
            for (dataType in targets) {
                val sum = scanTarget(dataType, listener)
                list.add(sum)
            }
        }

        return list
    }

    /**
     * MediaStore-based counterpart of scanAll. The internal-storage config goes through
     * buildMediaSummaries; every other config gets one filtered summary per target.
     */
    fun getSummaries(context: Context): List<ScanSummary> {
        val list = mutableListOf<ScanSummary>()
        if(this.config == ScanConfigs.INTERNAL_STORAGE) {
            list.addAll(buildMediaSummaries(context))
        }
        else {
            for (dataType in targets) {
                list.add(summarizeFilteredMedia(context, dataType))
            }
        }

        return list
    }

    /**
     * Walks each DataType path under storageRoot. Each kept file is added to the summary and
     * passed to reportProgress, so progress advances per kept file, not per visited entry.
     */
    internal suspend fun scanTarget(
        dataType: DataType,
        listener: ScanCallback
    ): ScanSummary {
        val files = mutableListOf<MediaFile>()
        var count = 0
        var totalFileSize = 0L
        for (path in dataType.paths) {
            val root = File(storageRoot + File.separator + path)
            // With no extensions listed, every regular file under the path is kept.
            if (dataType.extensions.isEmpty()) {
                root.walk().forEach {
                    if (it.isFile) {
                        totalFileSize += it.length()
                        count++
                        reportProgress(it.length(), listener)
                        files.add(FileItemFactory.createFileInfo(it,dataType))
                    }
                }
            } else {
                when (dataType.scanMode) {
                    // Keeps entries whose lowercased extension is in the list. For example, with
                    // ["jpg"], "IMG.JPG" matches.
                    ScanMode.EXCLUDE_FILE_EXT -> root.walk().forEach { file ->
                        if (dataType.extensions
                                .contains(file.extension.lowercase(Locale.getDefault()))
                        ) {
                            totalFileSize += file.length()
                            count++
                            reportProgress(file.length(), listener)
                            files.add(FileItemFactory.createFileInfo(file,dataType))
                        }
                    }
                    // Keeps regular files whose lowercased extension is not in the list. A file
                    // with no extension has an empty extension and is kept unless the list holds
                    // an empty string.
                    ScanMode.IGNORE_FILE_EXT -> {
                        root.walk().forEach { file ->
                            if (!dataType.extensions
                                    .contains(file.extension.lowercase(Locale.getDefault()))
                                && file.isFile
                            ) {
                                totalFileSize += file.length()
                                count++
                                reportProgress(file.length(), listener)
                                files.add(FileItemFactory.createFileInfo(file, dataType))
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        return ScanSummary(dataType, count, totalFileSize, files)
    }

    /**
     * Breadth-first walk of the whole storage root, skipping "/Android" and target folders as
     * countUnmatchedFiles does. It keeps writable files whose extension is in the union of all
     * targets' extensions, then splits them into one summary per target.
     */
    internal suspend fun scanInternalStorage(
        context: Context,
        listener: ScanCallback
    ): List<ScanSummary> {
        val dir = context.getExternalFilesDir(null)
        // Four levels above Android/data/<package>/files is the storage root
        var rootDir: File? = dir?.parentFile?.parentFile?.parentFile?.parentFile
        val files = mutableListOf<MediaFile>()
        val finalSummaries = mutableListOf<ScanSummary>()
        var totalFileSize = 0L

        val names = mutableListOf<String>()
        val ext = mutableListOf<String>()
        targets.forEach { dt ->
            for(ftp in dt.paths){
                if(!names.contains(ftp))
                    names.add(ftp)
            }

            for(ft in dt.extensions){
                if(!ext.contains(ft))
                    ext.add(ft)
            }
        }

        // Post-incremented, so the first visited file reports percent(totalCount, 0).
        var lmFileVisit = 0;

        if (rootDir != null && rootDir.isDirectory) {
            if (!rootDir.exists() || !rootDir.isDirectory) return emptyList()
            val queue = LinkedList<File>()
            queue.add(rootDir)
            while (queue.isNotEmpty()) {
                val node = queue.removeAt(0)
                if (!node.exists()) continue
                if(node.path.contains("/Android")) continue
                if(names.any { node.path.contains(it) }) continue
                val separateFiles = node.listFiles()
                if (separateFiles.isNullOrEmpty()) continue
                for (child in separateFiles) {
                    // Only writable regular files advance the progress counter, so folders and
                    // read-only files never move the percentage.
                    if(!child.isDirectory && child.canWrite()){
                        listener.onProgressUpdate(percent(totalCount, lmFileVisit++))
                        // Uses the union of all targets' extensions, compared in lower case.
                        if(ext.contains(child.extension.lowercase(Locale.getDefault()))){
                            val info = FileItemFactory.createFileInfoForTypes(child,targets)
                            totalFileSize += info.sizeInBytes
                            files.add(info)
                            listener.onTotalSizeUpdate(totalFileSize)
                            listener.onFileCountUpdate(files.size)
                        }
                    }
                    if (child.isDirectory) queue.add(child)
                }
            }
        }

        Log.d("CleanerService", "Finish Scan internal")
        // Regroups by the type name that createFileInfoForTypes assigned. For example, with
        // targets A and B, a file typed "A" lands only in A's summary. A file whose type matches
        // no target name appears in none of them.
        targets.forEach { target ->
            val tmp = mutableListOf<MediaFile>()
            files.forEach { file ->
                if(file.type == target.name){
                    tmp.add(file)
                }
            }
            finalSummaries.add(ScanSummary(target,tmp.size,tmp.sumOf { it.sizeInBytes }, ArrayList(tmp)))
        }

        Log.d("CleanerService", "Finish Create SummaryScanResult")
        return finalSummaries
    }
}
