/*
 * Gathers the app's debug files, chosen by bits of an integer filter, and packs them into one zip
 * archive for export. compressFilesToExport runs the work as a task handed to ThreadManager.
 * Inside that task, collectFiles builds the file list and writes some files on the way, namely app
 * info, configuration, preference and usage dumps, into the files directory. exportZip then
 * archives the list, and each registered FileResultCallback receives the result. deleteFiles uses
 * the same mask values 16 and 32 to remove leak files and the packet capture, and the listener set
 * lives in the companion object.
 */
package sg.caltevia.tpg4gvoice.debugtools

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.UserManager

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

import unnamed.Bits
import unnamed.CollectionUtils2
import unnamed.CompatUtils
import unnamed.FileResultCallback
import unnamed.FileUtils
import unnamed.LeakPaths
import unnamed.LogUtils
import unnamed.PreferencesManager
import unnamed.StoragePathProvider
import unnamed.StoragePaths
import unnamed.StringBuilderUtils
import unnamed.SuffixFilter
import unnamed.UiLog
import unnamed.UsageEventFormatter
import unnamed.ZipUtils
import unnamed.ThreadManager
import unnamed.WmcTask

/**
 * Implements DebugToolsManager. The volatile flags below are written from both the caller's thread
 * and the export task, so each change is visible to the other thread.
 */
class AppDataExporter : DebugToolsManager {

    /**
     * Set to true when compressFilesToExport schedules its task. It is set back to false inside
     * the task, after the archive attempt and just before the listeners are called, whether
     * zipping succeeded or not.
     */
    @Volatile
    @JvmField
    var exporting: Boolean = false

    @Volatile
    @JvmField
    var cancelled: Boolean = false

    /**
     * Whether a network capture into capture.pcap runs; set when the debug services screen starts
     * or stops it.
     */
    @Volatile
    @JvmField
    var isCapturing: Boolean = false

    fun addAppDataListener(listener: FileResultCallback) {
        callbacks.add(listener)
    }

    fun removeAppDataListener(listener: FileResultCallback) {
        callbacks.remove(listener)
    }

    /**
     * Collects the files of [filter] (see collectFiles) and zips them on a worker thread; the
     * listeners get the archive, or null when nothing was collected or zipping failed.
     */
    fun compressFilesToExport(filter: Int) {
        UiLog.d(TAG, "compressFilesToExport", "filter=$filter")
        exporting = true
        val builder = WmcTask.Builder("DebugToolsManager.compressFilesToExport")
        builder.setRunnable(Runnable {
            // Runs inside the scheduled task, so the file writes in collectFiles and the zipping
            // in exportZip do not run on the thread that called compressFilesToExport.
            val files = collectFiles(filter)
            // An empty selection skips zipping and reports null, for example filter 0 or a filter
            // whose sources yield nothing. An IOException from exportZip also becomes null, and
            // this includes a false result from ZipUtils.zipFiles.
            val zip: File? = if (files.isEmpty()) {
                UiLog.w(TAG, "compressFilesToExport", "No files to export")
                null
            } else {
                try {
                    exportZip(files)
                } catch (e: IOException) {
                    UiLog.e(TAG, "compressFilesToExport", "Failed zipping the files: ${e.message}")
                    null
                }
            }
            // Cleared before the callbacks run, so a listener that reads exporting already sees
            // the export as finished.
            exporting = false
            for (callback in callbacks) {
                callback.onFileReady(zip)
            }
        })
        ThreadManager.execute(builder.build())
    }

    fun deleteFiles(filter: Int) {
        LogUtils.logWithPrefix("filter=", filter, TAG, "deleteFiles")

        // Each bit picks a source: 16 selects leak files and 32 the capture file. So filter 48
        // removes both, while filter 16 alone leaves capture.pcap in place.
        val flags = filter.toLong()

        if (Bits.intersects(flags, 16L)) {
            deleteFileList(getLeakFiles())
        }

        // Delete the PCAP file
        if (Bits.intersects(flags, 32L)) {
            deleteFileList(getPcapFiles())
        }
    }

    fun deleteFileList(list: List<File>) {
        // A failed delete is logged only when the file still exists afterwards, so a file that was
        // already gone passes silently. The loop goes on to the next entry either way.
        for (file in list) {
            if (!file.delete() && file.exists()) {
                UiLog.e(
                        TAG,
                        "deleteFiles",
                        "Failed to delete file: ${file.absolutePath}"
                )
            }
        }
    }

    /**
     * Copies the asset named filename into the files directory under the same name, replacing any
     * earlier copy, and returns that copy. An IOException from opening or writing gives null
     * instead of throwing.
     */
    fun getAppFile(filename: String): File? {
        var stream: InputStream? = null
        var fileIS: InputStream? = null
        return try {
            // Copy the asset file into the files directory
            fileIS = COMLibApp.getContext().assets.open(filename)
            stream = fileIS.buffered()

            val outFile = File(COMLibApp.getContext().filesDir, filename)
            FileUtils.writeStreamToFile(outFile, stream)
            return outFile
        } catch (e: IOException) {
            UiLog.w(TAG, "getAppFile", "Unable to attach $filename file! Error=${e.message}")
            null
        } finally {
            // Both the raw asset stream and its buffered wrapper are closed in finally, on success
            // and on failure alike.
            AppUtils.closeQuietly(fileIS)
            AppUtils.closeQuietly(stream)
        }
    }

    /**
     * Bit values are 1 cache directory, 2 databases, 4 ANR traces, 8 app info, 16 leaks, 32 packet
     * capture, 64 configuration, 128 preferences and 256 usage events. Any mix can be combined, so
     * filter 3 yields the cache entries followed by the database files. Files this method writes
     * are recreated in the files directory on every call.
     */
    fun collectFiles(filter: Int): List<File> {
        val list = ArrayList<File>()
        val flags = filter.toLong()

        if (Bits.intersects(flags, 1L)) {
            val rootPath = StoragePaths.cachePath
            val dir = File(rootPath)
            if (dir.exists()) {
                // Only the direct entries of the cache directory are added; any subdirectory is
                // added as a File entry rather than walked here.
                list.addAll(CollectionUtils2.toArrayList(dir.listFiles()))
            } else {
                list.addAll(ArrayList<File>(0))
            }
        }

        if (Bits.intersects(flags, 2L)) {
            val l = ArrayList<File>()

            // Export database
            for (db in COMLibApp.getContext().databaseList()) {
                val dbPath = COMLibApp.getContext().getDatabasePath(db)
                l.add(dbPath)
            }

            // List all files in the database folder with specific suffixes
            val dbDir = File(StoragePaths.dbDir)
            if (dbDir.exists()) {
                // Export all files with database, shm and wal suffixes
                val files: Array<File> = dbDir.listFiles(SuffixFilter(*arrayOf(".db", "db-shm", "db-wal")))
                l.addAll(listOf(*files))
            }

            list.addAll(l)
        }

        if (Bits.intersects(flags, 4L)) {
            val traceFiles = ANR_DIR.listFiles(SuffixFilter(*arrayOf(".txt")))
            val l: List<File> = if (traceFiles != null) {
                CollectionUtils2.toArrayList(traceFiles)
            } else {
                val file = File(ANR_DIR, "traces.txt")
                if (file.exists()) {
                    CollectionUtils2.singletonArrayList(file)
                } else {
                    ArrayList<File>(0)
                }
            }
            list.addAll(l)
        }

        if (Bits.intersects(flags, 8L)) {
            // Writes the application info file
            val l: List<File> = try {
                // The text from AppUtils.buildDebugInfo(false) replaces app_info.txt. Any
                // exception drops this one source and logs it, and the rest of the collection goes
                // on.
                val outFile = File(COMLibApp.getContext().filesDir, "app_info.txt")
                val writer = FileWriter(outFile)
                val path = AppUtils.buildDebugInfo(false)
                writer.write(path)
                writer.close()
                CollectionUtils2.singletonArrayList(outFile)
            } catch (e: Exception) {
                UiLog.e(TAG, "getApplicationInfoFiles", "Failed writing the application info file: ${e.message}")
                ArrayList<File>(0)
            }
            list.addAll(l)
        }

        if (Bits.intersects(flags, 16L)) {
            list.addAll(getLeakFiles())
        }

        if (Bits.intersects(flags, 32L)) {
            list.addAll(getPcapFiles())
        }

        if (Bits.intersects(flags, 64L)) {
            // Write and exports COMLib config to file
            val l = ArrayList<File>() // we don't know how many items will be added

            // Write COMLib config
            val cfg: Configuration? = ConfigurationCache.INSTANCE.configuration

            val cfgFilename = "comlib_config.xml"
            val cfgFile = File(COMLibApp.getContext().filesDir, cfgFilename)
            // Each configuration key becomes one line, with the value chosen by count. For
            // example, [] gives "a = No value", ["x"] gives "a = x" and ["x","y"] gives "a = { x;
            // y; }". A missing configuration or config map passes null to writeTextFile.
            val cfgString = if (cfg != null && cfg.config != null) {
                val cString = StringBuilder()
                for ((key, cfgValue) in cfg.config.entries) {
                    cString.append(key).append(" = ")

                    cString.append(when {
                        cfgValue.isEmpty() -> "No value"
                        cfgValue.size == 1 -> cfgValue[0]
                        else -> {
                            val valueBuilder = StringBuilderUtils.builderOf("{ ")
                            for (s in cfgValue) {
                                valueBuilder.append(s).append("; ")
                            }
                            valueBuilder.append("}")
                            valueBuilder
                        }
                    })

                    cString.append("\n")
                }
                cString.toString()
            } else {
                null
            }

            // The dump is added only when writeTextFile returns a non-null File.
            FileUtils.writeTextFile(cfgFile, cfgString)?.also { f -> l.add(f) }

            // Attach also the application configuration and settings files
            val appCfgFile = getAppFile("app_config.xml")
            if (appCfgFile != null) {
                l.add(appCfgFile)
            }
            val appSettingsFile = getAppFile("app_settings.xml")
            if (appSettingsFile != null) {
                l.add(appSettingsFile)
            }

            list.addAll(l)
        }

        // Collect user and global preferences
        if (Bits.intersects(flags, 128L)) {
            val l = ArrayList<File>(0)

            val outDir = COMLibApp.getContext().filesDir

            // Three stores are dumped in order: the volatile user instance, the persistent user
            // instance and the default instance. They go to user_preferences_volatile.xml,
            // user_preferences.xml and global_preferences.xml in turn, and an empty dump writes no
            // file.
            val preferencesDump = dumpPreferences(PreferencesManager.getUserInstance(true))
            if (!preferencesDump.isNullOrEmpty()) {
                val filename = "user_preferences_volatile.xml"
                val outFile = File(outDir, filename)
                FileUtils.writeTextFile(outFile, preferencesDump)?.also { f -> l.add(f) }
            }

            run {
                val preferencesDump1 = dumpPreferences(PreferencesManager.getUserInstance(false))
                if (!preferencesDump1.isNullOrEmpty()) {
                    val filename = "user_preferences.xml"
                    val outFile = File(outDir, filename)
                    FileUtils.writeTextFile(outFile, preferencesDump1)?.also { f -> l.add(f) }
                }
            }

            run {
                val preferencesDump2 = dumpPreferences(PreferencesManager.getDefaultInstance())
                if (!preferencesDump2.isNullOrEmpty()) {
                    val filename = "global_preferences.xml"
                    val outFile = File(outDir, filename)
                    FileUtils.writeTextFile(outFile, preferencesDump2)?.also { f -> l.add(f) }
                }
            }

            list.addAll(l)
        }

        // Usage events need both the CompatUtils.isSdkAbove(28) check and bit 256; otherwise
        // nothing is queried.
        if (CompatUtils.isSdkAbove(28) && Bits.intersects(flags, 256L)) {
            val usageStats = "usage_stats.txt"

            val context: Context = COMLibApp.getContext()

            // Collect the usage events of this app in the last 24 hours
            val builder = StringBuilder()
            val endTime = System.currentTimeMillis()
            // The window covers the last 24 hours. With endTime 90,000,000 ms, beginTime is
            // 90,000,000 minus 86,400,000, that is 3,600,000.
            val beginTime = endTime - TimeUnit.HOURS.toMillis(24L)
            val usageStatsManager = context.getSystemService("usagestats") as UsageStatsManager
            val usageEvents: UsageEvents? = if (CompatUtils.isSdkAtLeast(24)) {
                val userManager = COMLibApp.getContext().getSystemService("user") as UserManager?
                if (userManager == null || !userManager.isUserUnlocked) {
                    UiLog.d("UsageStatsUtils", "queryEventsForSelf", "Unable to call queryEventsForSelf. User is not unlocked.")
                    null
                } else {
                    usageStatsManager.queryEventsForSelf(beginTime, endTime)
                }
            } else {
                usageStatsManager.queryEventsForSelf(beginTime, endTime)
            }

            val events: String? = if (usageEvents == null) {
                UiLog.e("UsageStatsUtils", "getAppEvents", "unable to query events for self!")
                null
            } else {
                // One Event object is reused for every getNextEvent call, and events that cannot
                // be read are skipped. Standby bucket changes get their bucket appended after the
                // formatted line.
                val event = UsageEvents.Event()
                while (usageEvents.hasNextEvent()) {
                    if (!usageEvents.getNextEvent(event)) {
                        continue
                    }
                    if (event.eventType != UsageEvents.Event.STANDBY_BUCKET_CHANGED) {
                        builder.append(UsageEventFormatter.eventToString(event))
                        builder.append('\n')
                        continue
                    }
                    val line: String? = UsageEventFormatter.eventToString(event) + " | standbyBucket=" + event.appStandbyBucket
                    if (line == null) {
                        UiLog.e("UsageStatsUtils", "getAppEvents", "unable to print STANDBY_BUCKET_CHANGED")
                        continue
                    }
                    builder.append(line)
                    builder.append('\n')
                }
                builder.toString()
            }

            // An empty event text, as when no events fall in the window, adds nothing. The writer
            // is closed in finally on both the success and the failure path.
            val l: List<File> = if (events.isNullOrEmpty()) {
                ArrayList<File>(0)
            } else {
                var writer: FileWriter? = null
                try {
                    val outFile = File(context.filesDir, usageStats)
                    writer = FileWriter(outFile)
                    writer.write(events)

                    CollectionUtils2.singletonArrayList(outFile)
                } catch (e: Exception) {
                    UiLog.e(TAG, "getUsageStatsFiles", "Failed writing the application info file: ${e.message}")
                    ArrayList<File>(0)
                } finally {
                    AppUtils.closeQuietly(writer)
                }
            }
            list.addAll(l)
        }

        return list
    }

    /**
     * Returns the entries of the directory given by LeakPaths, or an empty list when that
     * directory does not exist. Both collectFiles and deleteFiles use it.
     */
    fun getLeakFiles(): List<File> {
        val leakPath = LeakPaths.getLeaksDirectory(COMLibApp.getContext())

        val file = File(leakPath)
        return if (file.exists()) {
            CollectionUtils2.toArrayList(file.listFiles())
        } else {
            ArrayList<File>(0)
        }
    }

    /**
     * The returned list holds exactly one entry, capture.pcap in the files directory.
     */
    fun getPcapFiles(): List<File> {
        val pcap = File(COMLibApp.getContext().filesDir, "capture.pcap")
        return CollectionUtils2.singletonArrayList(pcap)
    }

    /**
     * Deletes the whole AppData directory under the storage misc path and recreates it, so only
     * the newest archive remains there. The archive gets a timestamped name ending in
     * _AppData.zip. A false result from ZipUtils.zipFiles becomes an IOException.
     */
    @Throws(IOException::class)
    fun exportZip(exportFiles: List<File>): File {
        // Zip all the exported files
        val appDataPath = File((StorageManager.getInstance() as StoragePathProvider).miscPath, "AppData")
        FileUtils.deleteRecursively(appDataPath)
        appDataPath.mkdirs()
        val appDataZip = "${AppUtils.buildTimestampedName()}_AppData.zip"
        val zipfile = File(appDataPath, appDataZip)
        if (!ZipUtils.zipFiles(zipfile, exportFiles)) {
            throw IOException("zipFilesToExport. Compression failed")
        }
        return zipfile
    }

    /**
     * Writes each stored entry as key=value on its own line, using the value's string form. A
     * store with no entries returns an empty string, which collectFiles treats as nothing to
     * write.
     */
    fun dumpPreferences(prefs: PreferencesManager): String {
        val preferencesFile = StringBuilder()

        val userPreferences = prefs.getPreferences()
        val entries = userPreferences.all
        entries.forEach { line ->
            preferencesFile.append(line.key).append("=").append(line.value).append('\n')
        }

        return preferencesFile.toString()
    }

    companion object {
        private const val TAG = "DebugToolsManager"

        @JvmField
        val ANR_DIR = File("/data/anr/")

        /**
         * Held in the companion, so every instance shares it. compressFilesToExport iterates it
         * inside its task, while add and remove may run on other threads.
         */
        @JvmField
        val callbacks: MutableSet<FileResultCallback> = CollectionUtils2.newConcurrentSet()
    }
}
