/*
 * Keeps a most-recent-first list of stickers and mirrors it to the user's preferences under the
 * recent_stickers key. loadRecentStickers rebuilds the list from the stored text, dropping entries
 * whose package, file or sticker can no longer be found. persistRecentStickers writes the list
 * back, passes the text to preference listeners and calls each sticker update listener.
 * getRecentStickers and removeRecentStickers hold the static lock, while StickerList guards
 * pushRecent with its own monitor.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

/**
 * Handler that manages recent stickers operations
 */
public class RecentStickersHandler {

    /**
     * Instance to use as sync mechanism
     */
    public static final Object lock = new Object();

    /**
     * Maximum number of recent stickers
     */
    private static final int MAX_RECENTS_STICKERS = 10;

    /**
     * Class to hold list of recent stickers. Addition order is maintained by this list.
     */
    public static class StickerList extends CopyOnWriteArrayList<Sticker> {

        private static final long serialVersionUID = -7917838845954930231L;

        /**
         * A maxSize of 0 means no cap, because pushRecent only trims when maxSize is positive.
         */
        public int maxSize = 0;

        public StickerList(final int maxSize) {
            super();
            // A negative maxSize is ignored, which leaves the list uncapped.
            if (maxSize > -1) {
                this.maxSize = maxSize;
            }
        }

        public StickerList(List<? extends Sticker> list) {
            super(list);
            // A copy is capped at the size of its source, and copying an empty list gives an
            // uncapped list.
            maxSize = list.size();
        }

        @Override
        public boolean add(Sticker sticker) {
            // Every plain add goes through pushRecent, which itself calls add(int, Sticker), so
            // there is no recursion.
            pushRecent(sticker);
            return true;
        }

        /**
         * Add a specified element to list:
         * <ul>
         *   <li>If the element already exists, it is moved to position 0.</li>
         *   <li>If it doesn't exists and the list is full, the last element of the list is removed.</li>
         *   <li>If it doesn't exists and there is space, it is added to position 0.</li>
         * </ul>
         * Always returns true.
         */
        public synchronized boolean pushRecent(final Sticker sticker) {
            // remove uses equals, so an equal sticker already present moves to the front without
            // the list being trimmed.
            if (this.remove(sticker)) {
                this.add(0, sticker);
                return true;
            }
            // With maxSize 10 and 10 stickers, a new one evicts index 9, the oldest, and the list
            // stays at 10.
            if (maxSize > 0 && this.size() == maxSize) {
                this.remove(maxSize - 1);
            }
            this.add(0, sticker);
            return true;
        }
    }

    /**
     * Cache with updated recent stickers list.
     */
    public StickerList recents = new StickerList(MAX_RECENTS_STICKERS);

    /**
     * Recent stickers loaded flag.
     */
    public boolean loaded = false;

    // ====================================================================
    // Recents stickers methods
    // ====================================================================

    public RecentStickersHandler() {
        UiLog.debug("RecentStickersHandler", "RecentStickersHandler", "Initializing Recent Stickers Handler");
    }

    public final void loadRecentStickers() {
        // The flag is set before reading, so persistRecentStickers never reloads once a load has
        // begun. The clear means anything held in recents is replaced by what is stored.
        loaded = true;
        recents.clear();

        String recentStickersString =
                PreferencesManager.getUserInstance(true).getPreferences().getString("recent_stickers", "");
        UiLog.trace("RecentStickersHandler", "loadRecentStickers", "recentStickersString=" + recentStickersString);

        if (TextUtils.isEmpty(recentStickersString)) {
            return;
        }
        // The pipe is escaped because split takes a regex. split drops trailing empty pieces left
        // by the final separator, while empty pieces between separators are logged and skipped.
        String stickers[] = recentStickersString.split("\\|");
        for (String stickerString : stickers) {
            if (TextUtils.isEmpty(stickerString)) {
                UiLog.error("RecentStickersHandler", "loadRecentStickers", "Invalid sticker info");
                continue;
            }

            // Three fields mean a selfie sticker with a file path and two mean a package sticker;
            // any other count is skipped.
            String stickerInfo[] = stickerString.split(";");
            Sticker sticker = null;
            if (stickerInfo.length == 3) {
                // This is a sticker originated from selfie image
                sticker = loadRecentSelfieSticker(stickerInfo);
                if (sticker == null) {
                    UiLog.debug("RecentStickersHandler", "loadRecentStickers", "Unable to parse selfie sticker = " + stickerString);
                    continue;
                }
            } else if (stickerInfo.length == 2) {
                sticker = loadRecentSticker(stickerInfo);
                if (sticker == null) {
                    UiLog.debug("RecentStickersHandler", "loadRecentStickers", "Unable to parse sticker = " + stickerString);
                    continue;
                }
            } else {
                UiLog.debug("RecentStickersHandler", "loadRecentStickers", "Invalid sticker info size = " + stickerString);
                continue;
            }
            // Entries are stored oldest first and each push goes to the front, so "a;1|b;2|" loads
            // as [b, a].
            recents.pushRecent(sticker);
        }
    }

    /**
     * Loads a recent sticker information
     */
    private Sticker loadRecentSticker(String[] stickerInfo) {
        final String packageId = stickerInfo[0];
        if (TextUtils.isEmpty(packageId)) {
            UiLog.error("RecentStickersHandler", "loadRecentSticker", "Invalid package Id");
            return null;
        }

        final String stickerId = stickerInfo[1];
        if (TextUtils.isEmpty(stickerId)) {
            UiLog.error("RecentStickersHandler", "loadRecentSticker", "Invalid sticker id");
            return null;
        }

        // Check if sticker package still exists
        EventRecord eventRecord = ((StickerManagerImpl) StickerManager.getInstance()).getPackageContainer(packageId);
        // A package without a record or category is skipped. Only priorities 2 and 5 pass; others
        // are logged as not installed.
        if (eventRecord == null || eventRecord.category == null) {
            UiLog.error("RecentStickersHandler", "loadRecentSticker", "Package or container for " + packageId + " not found");
            return null;
        }
        if (eventRecord.priority != 2
                && eventRecord.priority != 5) {
            UiLog.error("RecentStickersHandler", "loadRecentSticker", "Package " + packageId + " is not installed");
            return null;
        }
        // Check if package is expired
        StorePackage storePackage = eventRecord.category;
        // A package whose share-until date has passed is skipped.
        if (AppUtils.isDateInPast(storePackage.shareUntilDate, false)) {
            UiLog.error("RecentStickersHandler", "loadRecentSticker", "Package " + packageId + " has expired");
            return null;
        }
        // Find the sticker
        Sticker sticker = ((StickerManagerImpl) StickerManager.getInstance()).findSticker(stickerId, 3);
        // An id that findSticker cannot resolve drops the entry.
        if (sticker == null) {
            UiLog.error("RecentStickersHandler", "loadRecentSticker", "Sticker not found");
            return null;
        }
        return sticker;
    }

    /**
     * Loads a selfie sticker information
     */
    private static Sticker loadRecentSelfieSticker(String[] stickerInfo) {
        // The first field, written from packageId by persistRecentStickers, becomes the selfie
        // sticker id handed to the factory.
        final String selfieStickerId = stickerInfo[0];
        if (TextUtils.isEmpty(selfieStickerId)) {
            UiLog.error("RecentStickersHandler", "loadRecentSelfieSticker", "Invalid package Id");
            return null;
        }

        final String stickerId = stickerInfo[1];
        if (TextUtils.isEmpty(stickerId)) {
            UiLog.error("RecentStickersHandler", "loadRecentSelfieSticker", "Invalid sticker id");
            return null;
        }

        final String stickerPath = stickerInfo[2];
        if (TextUtils.isEmpty(stickerPath)) {
            UiLog.error("RecentStickersHandler", "loadRecentSelfieSticker", "Invalid sticker path");
            return null;
        }

        // A selfie sticker is rebuilt only while its file still exists as an asset or a file.
        final FileStorePath stickerFilePath = new FileStorePath(stickerPath);
        // Check if file still exists
        if (FileStoreUtils.assetOrFileExists(stickerFilePath)) {
            return BaseStickerFactory.createSelfieSticker(stickerFilePath, selfieStickerId, stickerId);
        } else {
            UiLog.debug("RecentStickersHandler", "loadRecentSelfieSticker", "Sticker file not found on disk. path = " + stickerPath);
            return null;
        }
    }

    /**
     * Persists recent stickers on Preferences and notifies listeners
     */
    public final void persistRecentStickers() {
        UiLog.debug("RecentStickersHandler", "persistRecentStickers", "Recent stickers: " + recents.size());

        // If nothing was loaded yet, recents is cleared and refilled from storage before it is
        // written, so the stored list is written back as loaded.
        if (!loaded) {
            UiLog.debug("RecentStickersHandler", "persistRecentStickers", "Recent stickers not loaded yet");
            loadRecentStickers();
        }

        //Creating a copy of the array and iterating over it to persist the recent stickers
        LinkedList<Sticker> recentsStickersList = new LinkedList<>(recents);
        // Reversing a copy writes oldest first, the inverse of loading, so [b, a] becomes
        // "a;1|b;2|" and reloads as [b, a].
        Collections.reverse(recentsStickersList);
        StringBuilder recentStickersString = new StringBuilder();
        for (Sticker sticker : recentsStickersList) {
            recentStickersString.append(sticker.packageId);
            recentStickersString.append(";");
            recentStickersString.append(sticker.stickerId);
            // Type 2 stickers also store their file path as a third field, which is how loading
            // recognizes a selfie sticker.
            if (sticker.type == 2) {
                recentStickersString.append(";");
                recentStickersString.append(sticker.url.getPath());
            }
            recentStickersString.append("|");
        }
        UiLog.trace("RecentStickersHandler", "persistRecentStickers", "recentStickersString = " + recentStickersString);

        // The string is saved, then passed to preference listeners under the same key.
        PreferencesManager prefs = PreferencesManager.getUserInstance(true);
        // Persist changes
        prefs.getEditor().putString("recent_stickers", recentStickersString.toString()).apply();
        // Notify
        prefs.notifyListeners("recent_stickers", recentStickersString.toString());

        // Notify recent stickers change
        for (WorkerCallback callback : ((StickerManagerImpl) StickerManager.getInstance()).updateListeners) {
            // Each update listener of the sticker manager runs on the calling thread, after the
            // save.
            callback.onBackgroundWork();
        }
    }

    /**
     * Returns the list of recent stickers.
     */
    public List<Sticker> getRecentStickers() {
        // Every call rereads the stored list under the lock.
        synchronized (lock) {
            loadRecentStickers();
        }
        // Returns a copy capped at the current size, so changes made by the caller do not touch
        // recents. The copy is made after the lock is released.
        return new StickerList(recents);
    }

    /**
     * Remove selected stickers from recents
     */
    public final void removeRecentStickers(@NonNull List<Sticker> stickers) {
        // An empty list is logged and ignored.
        if (CollectionUtils2.isEmptyCollection(stickers)) {
            UiLog.error("RecentStickersHandler", "removeFromRecents", "invalid stickers list.");
            return;
        }

        synchronized (lock) {
            boolean changed = false;
            for (Sticker sticker : stickers) {
                if (sticker == null) {
                    continue;
                }
                // changed stays true once any sticker is removed, so the list is persisted once,
                // and not at all when nothing matched.
                changed |= recents.remove(sticker);
            }
            if (changed) {
                persistRecentStickers();
            }
        }
    }
}
