/*
 * Keeps two in-memory LRU caches: parsed MmsMessage entries keyed by file-transfer id, and decoded
 * part text keyed by part file path. Parsing and text reading run as background tasks through
 * ThreadManager. getValidatedEntry checks that cached part files still exist and allows one reload
 * per id. Results reach registered MmsListeners through notifyListeners. The shared instance comes
 * from getInstance, registers itself with the history, low-memory and storage lists when built,
 * and empties both caches on low memory.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Caches MMS data so that it is ready for display to users without needing to read MMS files
 * and do things on them every bind.
 */
public class MmsCache implements LowMemoryListener,
                                 HistoryEntriesListener,
                                 StorageItem {

    //================================= Constants and Variables ===================================||

    public Timer timer;

    /**
     * Size of whole cache equals 1/MMS_CACHE_SIZE_DIVIDER of app memory cache
     */
    private static final int MMS_CACHE_SIZE_DIVIDER = 40;

    /**
     * Size of text cache equals 1/TEXT_CACHE_SIZE_DIVIDER of app memory cache
     */
    private static final int TEXT_CACHE_SIZE_DIVIDER = 50;

    /**
     * Weighted by sizeOf below, so its limit counts bytes of subjects, paths, MIME types and
     * content ids rather than entries.
     */
    public LruCache<Integer, MmsMessage> mmsCache;
    /**
     * Weighted by the byte length of each text, so the limit is in bytes.
     */
    public LruCache<String, String> textCache;

    // Announce changes in messages
    public interface MmsListener {

        void onMmsLoaded(@NonNull HistoryID historyID,
                         @NonNull Date mmsTimeStamp,
                         @NonNull MmsMessage mmsMessage,
                         boolean isFullyCached);
    }

    /**
     * A concurrent set, so notifyListeners can iterate while listeners are added from other
     * threads.
     */
    public Set<MmsListener> listeners;

    // Avoid multiple attempts to load the same message
    public List<Integer> loadingIds;
    public List<Integer> pendingIds;

    /**
     * Ids already reloaded once because a part file was missing. An id is added on the first
     * failed check and removed once all its files exist again, so each id reloads at most once
     * until it validates.
     */
    public List<Integer> retriedIds;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile MmsCache instance;

    public boolean storageMigrated;

    //==================================== Initialization =========================================||

    @NonNull
    public static MmsCache getInstance() {
        if (instance == null) {
            synchronized (MmsCache.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new MmsCache();
                }
            }
        }
        return instance;
    }

    public MmsCache() {
        // Memory class in MB turned into bytes. For 256 MB that is 268,435,456 bytes, giving
        // limits of 6,710,886 for the MMS cache (divided by 40) and 5,368,709 for the text cache
        // (divided by 50).
        int maxCacheMem = (int) (long) (AppUtils.getMemoryClassMb() * 1024 * 1024);
        mmsCache = new LruCache<Integer, MmsMessage>(maxCacheMem / MMS_CACHE_SIZE_DIVIDER) {
            @Override
            public int sizeOf(Integer key, MmsMessage mmsMessage) {
                // Sums the byte lengths of the subject and of each part's path, MIME type and
                // content id. A message with an empty subject and no parts weighs 0 and never
                // counts toward the limit.
                int size = 0;
                if (!TextUtils.isEmpty(mmsMessage.subject)) {
                    size += mmsMessage.subject.getBytes().length;
                }
                for (MmsPart part : mmsMessage.parts) {
                    // filePath is dereferenced without a check, so every cached part must have a
                    // path.
                    size += part.filePath.getBytes().length;
                    final String mimeType = part.contentType.toString(2);
                    if (!TextUtils.isEmpty(mimeType)) {
                        size += mimeType.getBytes().length;
                    }
                    if (!TextUtils.isEmpty(part.contentId)) {
                        size += part.contentId.getBytes().length;
                    }
                }
                return size;
            }
        };

        textCache = new LruCache<String, String>(maxCacheMem / TEXT_CACHE_SIZE_DIVIDER) {
            @Override
            public int sizeOf(String path, String text) {
                int size = 0;
                if (!TextUtils.isEmpty(text)) {
                    size += text.getBytes().length;
                }
                return size;
            }
        };

        listeners = CollectionUtils2.newConcurrentSet();

        loadingIds = new CopyOnWriteArrayList<>();

        retriedIds = new CopyOnWriteArrayList<>();

        // Registers this instance with three owners; the contains checks keep a second
        // construction from adding it twice.
        HistoryManager.getInstance().addListener(this);
        WmcApplication app = WmcApplication.instance;
        if (!app.lowMemoryListeners.contains(this)) {
            app.lowMemoryListeners.add(this);
        }
        StoragePathProvider storagePathProvider = (StoragePathProvider) StorageManager.getInstance();
        if (!storagePathProvider.sharedSketchAndMapPathsList.contains(this)) {
            storagePathProvider.sharedSketchAndMapPathsList.add(this);
        }
        PreferencesManager manager = PreferencesManager.getDefaultInstance();
        // Read once here, so a later change of the preference is not seen by this instance.
        storageMigrated = manager.getPreferences().getBoolean("is_storage_migrated", false);
    }

    //========================================= Cache =============================================||

    @Override
    public void clearCaches() {
        mmsCache.evictAll();
        textCache.evictAll();
    }

    /**
     * Clean and reload MMS content.
     * The same MMS cannot be reloaded twice.
     */
    public final void reloadMms(int ftId) {
        UiLog.debug("MmsCache", "doReload", "Reloading MMS. ftId=" + ftId);
        UiLog.verbose("HistoryEntryUtils", "getFtInfoFromId", "Obtaining FT info for ID=" + ftId);
        CameraIdHolder<Object> holder = new CameraIdHolder<>();
        CountDownLatch latch = new CountDownLatch(1);
        // The callback fills the holder and counts the latch down; await below has no timeout, so
        // the calling thread blocks until that happens.
        COMLibApp.comLibInstance().apis().conversation().getFileTransferInfo(new HistoryLoadCallback3(holder, latch, 6), ftId);
        FileTransferInfo ftInfo;
        try {
            latch.await();
            ftInfo = (FileTransferInfo) holder.value;
            UiLog.verbose("HistoryEntryUtils", "getFtInfoFromId",
                    StringBuilderUtils.builderOf("FT obtained: ").append(ToStringUtils.describeFileTransferInfo(ftInfo)).toString());
        } catch (InterruptedException e) {
            UiLog.logException(new IllegalStateException(StringBuilderUtils.builderOf("Synchronization failed. ftId=").append(ftId).append(" | message=")
                    .append(e.getMessage()).toString()));
            // On interruption no info is available, so nothing is loaded.
            ftInfo = null;
        }
        if (ftInfo != null) {
            loadMms(ftInfo);
        }
    }

    /**
     * Returns the MMS message content, if correctly retrieved.
     * If the message content cannot be retrieved, then the MMS parts will be reloaded.
     */
    @Nullable
    public MmsMessage getValidatedEntry(int ftId) {
        MmsMessage cachedMms = mmsCache.get(ftId);
        boolean needsToReload = true;
        // The validation runs under the instance lock, but the cache read above happens outside
        // it.
        synchronized (this) {
            if (cachedMms != null) {
                MmsPart mmsPartInvalid = null;
                for (MmsPart mmsPart : cachedMms.parts) {
                    // The first part whose file no longer exists makes the whole entry invalid.
                    if (!new File(mmsPart.filePath).exists()) {
                        mmsPartInvalid = mmsPart;
                        break;
                    }
                }
                needsToReload = mmsPartInvalid != null;
                if (!needsToReload) {
                    // Cast to Integer so List.remove(Object) removes the id instead of treating it
                    // as an index.
                    retriedIds.remove((Integer) ftId);
                    // This MMS seems fine
                } else if (!retriedIds.contains(ftId)) {
                    UiLog.warn("MmsCache", "validateMMSParts", "Parts are not valid for ftId " + ftId + ". Reloading");
                    retriedIds.add(ftId);
                    // clear the current values associated with this FT ID
                    mmsCache.remove(ftId);
                    List<MmsPart> plainTextParts = new ArrayList<>();
                    for (MmsPart mmsPart : cachedMms.parts) {
                        if (mmsPart.isPlainTextContent()) {
                            plainTextParts.add(mmsPart);
                        }
                    }
                    // clear the current values associated with this parts file paths
                    for (MmsPart mmsPart : plainTextParts) {
                        textCache.remove(mmsPart.filePath);
                    }
                    // Runs inside the synchronized block, so the lock stays held while reloadMms
                    // waits for the file-transfer info.
                    reloadMms(ftId);
                } else {
                    UiLog.warn("MmsCache", "validateMMSParts", "Already retried this MMS. ftId=" + ftId);
                    needsToReload = false;
                }
            }
        }
        // If every file exists, the cached entry is returned. The first missing file returns null.
        // A later missing file, once the id has been retried, returns the cached entry again.
        return needsToReload ? null : cachedMms;
    }

    @Nullable
    public String getCachedPartText(@NonNull MmsPart mmsPart) {
        // Only plain-text and audio parts have cached text; every other part gets null.
        return !mmsPart.isPlainTextContent() && !mmsPart.isAudioContent()
                ? null
                : textCache.get(mmsPart.filePath);
    }

    /**
     * Load MMS text into cache, if necessary.
     * @return the text or null if it needs to be read
     */
    @Nullable
    public String getMmsPartText(@NonNull FileTransferInfo ftInfo,
                                 @NonNull MmsMessage mmsMessage,
                                 @NonNull MmsPart mmsPart) {
        if (!mmsPart.isPlainTextContent() && !mmsPart.isAudioContent()) {
            return null;
        }
        String cachedText = textCache.get(mmsPart.filePath);
        // On a miss a background read is scheduled and null is returned now; the text becomes
        // available once that task fills the cache.
        if (cachedText == null) {
            WmcTask.Builder builder = new WmcTask.Builder("MmsCache".concat(".getMmsPartText"));
            builder.priority = 6;
            builder.setRunnable(new ActionRunnable2(this, mmsPart, ftInfo, mmsMessage));
            ThreadManager.execute(new WmcTask(builder));
        }
        return cachedText;
    }

    //========================================= Loading ===========================================||

    /**
     * Determine if it is necessary to load the entry again.
     */
    public boolean needsReload(@NonNull FileTransferInfo ftInfo) {
        MmsMessage mmsMessage = getValidatedEntry(ftInfo.getId());
        boolean isTransferComplete = ChatFileTransferUtils.isCompleted(ftInfo);
        boolean reload = true;
        // A missing or invalid entry, or one not yet transferred while the transfer has now
        // finished, gets a background put and returns false. getValidatedEntry above may already
        // have started a reload.
        if (mmsMessage == null || (!mmsMessage.isFtTransferred && isTransferComplete)) {
            putMms(new HistoryID(2, ftInfo.getId()),
                    ftInfo.getFilePath().getPath(),
                    ftInfo.getHistoryTimestamp(),
                    ChatFileTransferUtils.isCompleted(ftInfo));
            reload = false;
        } else if (ftInfo.getState() != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT
                && !mmsMessage.isFtTransferred
                && mmsMessage.mmsContentState == ValidationResult.VALID) {
            reload = false;
        }
        return reload;
    }

    @MethodMarker
    public boolean isEntryStale(boolean isMmsTransferComplete, @Nullable MmsMessage mmsMessage) {
        // && binds tighter than ||, so the entry is stale when it is null, or when the transfer is
        // complete and the entry is untransferred, has no parts and is still VALID.
        return mmsMessage == null
                || isMmsTransferComplete
                && !mmsMessage.isFtTransferred
                && mmsMessage.parts.isEmpty()
                && mmsMessage.mmsContentState == ValidationResult.VALID;
    }

    /**
     * Load MMS into cache.
     */
    public void loadMms(@NonNull FileTransferInfo ftInfo) {
        int ftId = ftInfo.getId();
        final String ftPath = ftInfo.getFilePath().getPath();
        Date ftDate = ftInfo.getHistoryTimestamp();
        boolean isTransferComplete = ChatFileTransferUtils.isCompleted(ftInfo);
        MmsMessage mmsMessage = getValidatedEntry(ftId);
        // A usable entry goes straight to listeners with isFullyCached false. An id in loadingIds
        // is skipped, and anything else is parsed in the background.
        if (mmsMessage != null && (mmsMessage.isFtTransferred || !isTransferComplete)) {
            notifyListeners(new HistoryID(2, ftId), ftDate, mmsMessage, false);
        } else if (loadingIds.contains(ftId)) {
            UiLog.debug("MmsCache", "load", "Already loading this Mms");
        } else {
            putMms(new HistoryID(2, ftId), ftPath, ftDate, isTransferComplete);
        }
    }

    /**
     * Cache the text, if necessary.
     */
    public final void cachePartText(@NonNull MmsPart mmsPart) {
        String cachedText = textCache.get(mmsPart.filePath);
        if (cachedText != null) {
            // it has already been cached
            return;
        }
        String text = FileUtils.readTextFile(new File(mmsPart.filePath), mmsPart.charset, mmsPart.encoding);
        // Empty or unreadable text is not cached, so the next call reads the file again.
        if (!TextUtils.isEmpty(text)) {
            // Emoji codes are replaced before caching, so readers always get already-converted
            // text.
            text = EmojiProcessor.replaceAlternateCodes(text).toString();
            textCache.put(mmsPart.filePath, text);
        }
    }


    /**
     * Notify listeners of loaded message.
     */
    public final void notifyListeners(@NonNull HistoryID historyID,
                                      @NonNull Date messageTimestamp,
                                      @NonNull MmsMessage mmsMessage,
                                      boolean isForced) {
        for (MmsListener listener : listeners) {
            listener.onMmsLoaded(historyID, messageTimestamp, mmsMessage, isForced);
        }
    }

    /**
     * Parse the message to extract parts information.
     * Parsed results will be directly put in the cache.
     */
    public final void putMms(@NonNull HistoryID historyID,
                             @NonNull String ftPath,
                             @NonNull Date ftDate,
                             boolean isTransferComplete) {
        WmcTask.Builder builder = new WmcTask.Builder("MmsCache".concat(".put"));
        // The strand key is built from the entry id, so every put for one entry is given the same
        // strand.
        ObfuscatedCacheKey strand = ObfuscatedCacheKey.getOrCreate("MmsCache".concat(String.valueOf(historyID.getEntryId())));
        strand.setEnabled(true);
        builder.setStrand(strand);
        builder.priority = 6;
        builder.setRunnable(new ActionRunnable9(this, ftPath, historyID, ftDate, isTransferComplete));
        ThreadManager.execute(new WmcTask(builder));
    }

    //======================================= Listeners ===========================================||

    public void addListener(MmsListener listener) {
        listeners.add(listener);
    }

    //==================================== Listeners callbacks ====================================||

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> addedEntries, List<HistoryEntry> updatedEntries, List<HistoryID> removedEntries) {
        WmcTask.Builder builder = new WmcTask.Builder("MmsCache".concat(".onEventEntriesChanged"));
        // Only the removed ids are handed to the background task; added and updated entries are
        // not used here.
        builder.setRunnable(new UiTaskRunnable(this, removedEntries));
        ThreadManager.execute(builder.build());
    }

    // LowMemoryListener
    @Override
    public void onLowMemory() {
        // Because both caches define sizeOf, size() returns summed weights, so the logged figure
        // is in the bytes counted by sizeOf.
        int mmsSize = mmsCache.size();
        UiLog.info("MmsCache", "onLowMemory",
                "Cleaning MMS caches: " + (textCache.size() + mmsSize) + " bytes will be released");
        mmsCache.evictAll();
        textCache.evictAll();
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
