/*
 * Passes thread lists between callers through a process-wide map keyed by request key.
 * setThreadInfoList stores a list, getThreadInfoList reads it, and clearThreadInfoList removes and
 * returns it. The maps are wrapped with synchronizedMap, so each single get, put or remove is
 * serialized, while the size shown in the log lines is read in a separate call.
 */
package sg.caltevia.tpg4gvoice.backup.utils

import com.dortatra.wcl.api.backup.BackupEstimates
import java.util.Collections
import androidx.annotation.Keep
import unnamed.ThreadInfo
import unnamed.UiLog

/**
 * Holds per-request caches of thread info lists and backup estimates, keyed by request key.
 */
@Keep
object BackupHelper {

    private val threadInfoListCache: MutableMap<String, List<ThreadInfo>> =
        Collections.synchronizedMap(HashMap())

    private val backupEstimatesCache: MutableMap<String, BackupEstimates> =
        Collections.synchronizedMap(HashMap())

    /**
     * Returns null when the key was absent, and the log then reports zero threads.
     */
    fun clearThreadInfoList(requestKey: String): List<ThreadInfo>? {
        val threadInfoList: List<ThreadInfo>? = threadInfoListCache.remove(requestKey)
        UiLog.d("BackupHelper", "clearThreadInfoList",
            "threads=${threadInfoList?.size ?: 0}, cache=${threadInfoListCache.size}, requestKey=$requestKey")
        return threadInfoList
    }

    /**
     * An unknown key logs an error and returns a new empty list instead of null, so a missing key
     * looks the same as a stored empty list; the cache is left unchanged.
     */
    fun getThreadInfoList(requestKey: String): List<ThreadInfo> {
        var threadInfoList: List<ThreadInfo>? = threadInfoListCache[requestKey]
        if (null != threadInfoList) {
            UiLog.d("BackupHelper", "getThreadInfoList",
                "threads=${threadInfoList.size}, cache=${threadInfoListCache.size}, requestKey=$requestKey")
        } else {
            UiLog.e("BackupHelper", "getThreadInfoList",
                "Invalid requestKey=$requestKey! cache=${threadInfoListCache.size}")
            threadInfoList = ArrayList()
        }
        return threadInfoList
    }

    /**
     * A later call with the same key overwrites the earlier entry. The given list itself is
     * stored, not a copy of it.
     */
    fun setThreadInfoList(threads: List<ThreadInfo>, requestKey: String) {
        val size = threads.size
        UiLog.d("BackupHelper", "setThreadInfoList",
            "threads=$size, cache=${threadInfoListCache.size}, requestKey=$requestKey")
        threadInfoListCache[requestKey] = threads
    }

}
