/*
 * Maps the messaging library's backup and restore metadata into the app's ThreadInfo rows, and
 * sums their sizes and their message, file and call counts. Restore data goes through
 * createValidThreadInfos, which drops threads from a previous operator account and unknown
 * external threads. Backup data goes through filterThreads, which drops threads without content.
 * Both routes count each thread's entries with countEntriesByType. The object also keeps a set of
 * starred contact ids, built lazily and updated by the contact-change callback it registers on
 * first load.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Pair
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreInfo
import java.util.LinkedList
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager

object ThreadInfoMapper : ContactChangesListener {

    @JvmField
    val EMPTY_HISTORY_ID: HistoryID = HistoryID(0, 0)
    /**
     * Computed once, when the object is initialized.
     */
    val contactIdsByConversation: Map<ConversationId, Set<Long>> = ContactsUriCache.contactsByConversationId()
    /**
     * Filled on first access with the id of every contact the manager reports as starred; after
     * that, onContactsChanged adds and removes ids to keep it in step.
     */
    val favoriteContactIds: HashSet<Long> by lazy {
        HashSet<Long>().apply {
            ContactManager.getInstance().allContacts
                    .filter(Contact3::starred)
                    .forEach { contact: Contact3 -> add(contact.id) }
        }
    }
    /**
     * The ordering of the backup threads picker, set from the main chat list's sort order; until
     * then entries are ordered newest first.
     */
    @JvmField
    var historyComparator: Comparator<Any> = HistoryEntryComparator.INSTANCE

    init {
        // The callback is registered the first time the object is touched, so contact changes
        // before then never reach onContactsChanged; the lazy set still reads the current contacts
        // when it is first used.
        ContactManager.getInstance().addCallback(this)
    }

    /**
     * If the restore lists no threads, the size of the file at uri is returned so the estimate is
     * not zero. Otherwise the expected total sizes of all threads are summed.
     */
    fun estimateRestoreSize(context: Context, info: RestoreInfo, uri: Uri): Long {
        return when {
            info.threads().size == 0 -> FileUtils.getFileSize(context, uri)
            else -> info.threads().sumOf(RestoreInfo.ThreadInfo::expectedTotalSize)
        }
    }

    /**
     * There is no file-size fallback here, so an estimate with no threads gives 0.
     */
    fun estimateBackupSize(info: BackupEstimates): Long =
            info.threads().sumOf(BackupEstimates.ThreadInfo::expectedSize)

    /**
     * Returns the kept restore threads in the order the restore lists them. Each non-external
     * thread is checked against both the backup's and the app's operator-account matchers; each
     * external thread is kept only when it is marked as a bot.
     */
    fun createValidThreadInfos(restore: RestoreInfo): List<ThreadInfo> {
        var threadList: List<ThreadInfo> = LinkedList()

        // The external dictionary holds the operator-account regex and entries keyed by thread
        // name; a thread whose name is a key is handled as external below.
        val externalDictionary = restore.externalDict()
        // Regex from the backup that was created
        val backupOperatorAccountMatcher: PatternMatcherWrapper? =
                if (!externalDictionary.containsKey("operator_account_regex")) {
                    // The backup matcher is null when the key is absent, when its value is null,
                    // empty, equal to the app's regex or fails to compile; a null matcher means no
                    // thread is treated as belonging to the previous operator.
                    UiLog.error("ThreadInfoMapper", "getBackupOperatorAccountMatcher", "Backup does not contains operator account regex!")
                    null
                } else {
                    val backupRegex = externalDictionary["operator_account_regex"]
                    if (backupRegex == null) {
                        UiLog.error("ThreadInfoMapper", "getBackupOperatorAccountMatcher", "Invalid backup regex found!")
                        null
                    } else {
                        val appRegex: String = ConfigurationCache.INSTANCE.operatorAccountRegex
                        UiLog.debug("ThreadInfoMapper", "getBackupOperatorAccountMatcher", "backupRegex=$backupRegex,  appRegex=$appRegex")
                        // Only a non-empty regex that differs from the app's one is worth matching against
                        if (backupRegex.isNotEmpty() && backupRegex != appRegex) {
                            try {
                                PatternMatcherWrapper(Pattern.compile(backupRegex).matcher(""))
                            } catch (e: PatternSyntaxException) {
                                UiLog.error("ThreadInfoMapper", "getBackupOperatorAccountMatcher", "getBackupOperatorAccountRegex: Error building pattern! Exception=" + e.message)
                                null
                            }
                        } else {
                            null
                        }
                    }
                }
        // Regex of the app that is doing the restore
        val appOperatorAccountMatcher: PatternMatcherWrapper? = ChatAccountsManager.operatorAccountMatcher
        for (thread in restore.threads()) {
            val name = thread.name()

            if (!externalDictionary.containsKey(name)) {
                // Means that threadInfo is not external
                val accountUri = UriUtils3.makeUri(name)
                // When the name gives no URI, the raw name is matched instead and the thread is
                // built with a null uri.
                val uriString = when (accountUri) {
                    null -> {
                        UiLog.debug("ThreadInfoMapper", "createValidThreadInfo", "No URI available for conversationId=" + name)
                        name
                    }
                    else -> accountUri.toString(URI.URIConversion.CONV_COMPLETE)
                }

                // Example: backup regex A, app regex B. A URI matched by A but not by B is
                // dropped. A URI matched by both is kept, and so is one A does not match.
                if (backupOperatorAccountMatcher?.matches3(uriString) == true) {
                    // If old operator account
                    if (appOperatorAccountMatcher?.matches3(uriString) == true) {
                        // But this version has the same operator account ID
                        threadList += fromRestoreThread(thread, accountUri)
                    } else {
                        UiLog.debug("ThreadInfoMapper", "createValidThreadInfo", "Ignoring previous operator for conversationId=" + name)
                    }
                } else {
                    // If it's any other account
                    threadList += fromRestoreThread(thread, accountUri)
                }
            } else {
                UiLog.debug("ThreadInfoMapper", "transform", "Name=" + name)
                val backupValue = externalDictionary[name]
                UiLog.debug("BackupUtils", "isChatbotConversation", "ConversationId=$name, value=$backupValue")
                // Only an exact "isbot" value restores the thread, with a bot URI built from its
                // name; any other value drops the thread without a log entry saying so.
                if ("isbot" == backupValue) {
                    UiLog.debug("ThreadInfoMapper", "transform", "Chatbot found!")
                    threadList += fromRestoreThread(thread, UriUtils3.createBotUri(name))
                }
            }
        }
        return threadList
    }

    fun fromBackupThread(threadInfo: BackupEstimates.ThreadInfo): ThreadInfo {
        val counters = threadInfo.entriesCounters()
        // The triple is (messages, files, calls), in that order.
        val count = countEntriesByType(counters, threadInfo.mediaTypesCounters())

        return ThreadInfo(
            threadInfo.isGC,
            threadInfo.someEntryURI(),
            threadInfo.peers(),
            messagesCount = count.first,
            filesCount = count.second,
            callsCount = count.third,
            fileSize = threadInfo.expectedSize(),
            name = threadInfo.name(),
            desc = threadInfo.desc(),
            lastTimestamp = threadInfo.lastEntryTimestamp().time.toString(),
            blocked = threadInfo.isBlocked,
            hidden = threadInfo.isHistoryHidden,
            avatar = true
        )
    }

    /**
     * Adds each entry type's count to one of three buckets. Type codes not listed in the when are
     * left out of all three, so the buckets can total less than the thread's entries.
     */
    private fun countEntriesByType(entriesCounters: Map<Int, Int>, mediaTypeCounters: List<Pair<MediaType, Int>>): Triple<Int, Int, Int> {
        var messages = 0
        var files = 0
        var calls = 0

        for ((entryType, count) in entriesCounters.entries) {
            when (entryType) {
                0x0001,
                0x4000 -> {
                    messages += count
                }
                0x0002,
                0x0004,
                0x0800,
                0x1000 -> {
                    files += count
                }
                0x0008,
                0x0040 -> {
                    calls += count
                }
                0x10000,
                0x20000,
                0x40000,
                0x80000 -> {
                    files += count
                }
            }
        }

        // Stickers are counted as files by the entry counters, but are shown as messages
        val stickersCount = mediaTypeCounters.sumOf { mediaTypePair ->
            if (MediaTypes.isStickerType(mediaTypePair.first)) {
                mediaTypePair.second
            } else {
                0
            }
        }
        // Example: files 5 and stickers 2 become files 3, with messages raised by 2. If stickers
        // exceed files, all counts stay as they are and an assertion is logged, which keeps files
        // from going negative.
        if (stickersCount <= files) {
            files -= stickersCount
            messages += stickersCount
        } else {
            // The assertion is logged, not thrown, so the row is still returned with the
            // unadjusted counts.
            UiLog.logAssertException(
                RuntimeException("Invalid stickers count! stickersCount=$stickersCount, filesCount=$files, messagesCount=$messages, callsCount=$calls")
            )
        }

        return Triple(messages, files, calls)
    }

    /**
     * Asks the contact manager for each added or updated id rather than trusting the sets alone.
     * The first call also triggers the lazy load of favoriteContactIds.
     */
    override fun onContactsChanged(contactIdsAdded: Set<Long>, contactIdsUpdated: Set<Long>, contactIdsDeleted: Set<Long>) {
        // If contact was added and is starred, add it to cached ones
        for (contactId in contactIdsAdded) {
            // A contact that cannot be found gives null and is treated as not starred.
            val contact = ContactManager.getInstance().getContactById(contactId)
            if (contact?.starred == true) {
                favoriteContactIds.add(contactId)
            }
        }

        // If contact was updated and is starred: add it to the cache, else if it is in the cache: remove it
        for (contactId in contactIdsUpdated) {
            // An updated contact that is no longer starred, or no longer exists, is dropped from
            // the set.
            val contact = ContactManager.getInstance().getContactById(contactId)
            if (contact?.starred == true) {
                favoriteContactIds.add(contactId)
            } else if (favoriteContactIds.contains(contactId)) {
                favoriteContactIds.remove(contactId)
            }
        }

        // If contact was removed and is in the favorites: remove it from them
        contactIdsDeleted
                .filter(favoriteContactIds::contains)
                .forEach(favoriteContactIds::remove)
    }

    fun getBackupThreads(backup: BackupEstimates): List<ThreadInfo> = filterThreads(backup.threads())

    /**
     * Converts every backup thread, drops those for which hasContent is false, and copies the rest
     * into a new mutable list in input order; an empty input gives an empty list.
     */
    fun filterThreads(threadInfo: List<BackupEstimates.ThreadInfo>): List<ThreadInfo> {
        val filteredThreads: MutableList<ThreadInfo> = mutableListOf()

        // Converted to ThreadInfo and filtered out the empty threads.
        val threads: List<ThreadInfo> = threadInfo.map(ThreadInfoMapper::fromBackupThread)
                .filter(ThreadInfo::hasContent)

        return filteredThreads.apply {
            // Copy the threads with content
            threads.forEach { info: ThreadInfo ->
                add(info)
            }
        }
    }

    /**
     * Plain sums over the rows; an empty list gives 0.
     */
    fun getTotalMessages(info: List<ThreadInfo>): Int = info.sumOf(ThreadInfo::messagesCount)

    fun getTotalFiles(info: List<ThreadInfo>): Int = info.sumOf(ThreadInfo::filesCount)

    fun getTotalCalls(info: List<ThreadInfo>): Int = info.sumOf(ThreadInfo::callsCount)

    /**
     * The same mapping as fromBackupThread, except that the URI comes from the caller and may be
     * null. The size is the expected total size, and avatar is false.
     */
    private fun fromRestoreThread(thread: RestoreInfo.ThreadInfo, uri: URI?): ThreadInfo {
        val counters = thread.entriesCounters()
        val count = countEntriesByType(counters, thread.mediaTypesCounters())

        return ThreadInfo(
                thread.isGC,
                uri = uri,
                thread.peers(),
                messagesCount = count.first,
                filesCount = count.second,
                callsCount = count.third,
                fileSize = thread.expectedTotalSize(),
                name = thread.name(),
                desc = thread.desc(),
                lastTimestamp = thread.lastEntryTimestamp().time.toString(),
                blocked = thread.isBlocked,
                hidden = thread.isHistoryHidden,
                avatar = false
        )
    }

}
