package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Saves and loads the list of my stickers from local storage.
 */
public class MyStickersHandler {
    /**
     * Static, so all instances share one lock and their reads and writes never interleave.
     */
    public static final Object LOCK = new Object();

    /**
     * The IDs of the stickers available in "My Stickers".
     */
    public List<String> myStickerIds;

    /**
     * The IDs of the sticker packages, in the order chosen by the user.
     */
    public Set<String> orderedPackageIds;

    /**
     * The IDs of the stickers which are only kept in memory but are still treated as a part
     * of "My Stickers".
     */
    public Set<String> transientStickerIds;

    /**
     * Constructor.
     */
    public MyStickersHandler() {
        UiLog.debug("MyStickersHandler", "MyStickersHandler", "Initializing My Stickers Handler");
        synchronized (LOCK) {
            // Load list of my stickers from local storage
            myStickerIds = loadMyStickers();

            // Load the IDs of the user's ordered sticker packages
            final PreferencesManager preferencesManager = PreferencesManager.getUserInstance(true);
            orderedPackageIds = new HashSet<>(preferencesManager.getPreferences().getStringSet("preferences_user_ordered_packages_ids", new HashSet<>()));

            // Initialize the transient sticker IDs
            transientStickerIds = new HashSet<>();

            UiLog.debug("MyStickersHandler", "load", "My stickers loaded: " + myStickerIds + ", ordered packages ids=" + orderedPackageIds);
        }
    }

    /**
     * Removes the specified ID from "My Stickers" and from the ordered package IDs.
     *
     * @param id The ID to remove.
     */
    public void removeSticker(@NonNull String id) {
        UiLog.debug("MyStickersHandler", "deleteFromMyStickers", "Id= " + id);
        synchronized (LOCK) {
            transientStickerIds.remove(id);

            // Reloads from storage when the cache was cleared, so removal still works after
            // clearCache.
            List<String> myStickerIds = getMyStickers();
            if (myStickerIds.contains(id)) {
                myStickerIds.remove(id);
                saveMyStickers();
            }

            // The same id is also removed from the package order. Storage is written only when the
            // set actually changed.
            if (orderedPackageIds.remove(id)) {
                saveOrderedPackages();
            }
        }
    }

    /**
     * @return The sticker IDs in "My Stickers", loading them from local storage if needed.
     */
    @NonNull
    public List<String> getMyStickers() {
        synchronized (LOCK) {
            if (myStickerIds == null) {
                myStickerIds = loadMyStickers();
            }
            return myStickerIds;
        }
    }

    /**
     * Stored as ids each followed by '|', so "s1|s2|" gives [s1, s2], and empty tokens are
     * skipped. A missing key gives an empty list. Ids must not contain '|'. '|' is escaped because
     * split takes a regex. Callers hold LOCK.
     */
    @NonNull
    public final List<String> loadMyStickers() {
        final String currentIds = PreferencesManager.getUserInstance(true).getPreferences().
                getString("preferences_ordered_my_stickers_id", "");
        if (TextUtils.isEmpty(currentIds)) {
            return new ArrayList<>(0);
        }
        final String[] idTokens = currentIds.split("\\|");
        final List<String> ids = new ArrayList<>();
        for (final String idToken : idTokens) {
            if (!TextUtils.isEmpty(idToken)) {
                ids.add(idToken);
            }
        }
        return ids;
    }

    /**
     * Tells whether a sticker with the specified ID is present in "My Stickers" (including those
     * in memory which have not been saved to local storage).
     *
     * @param id The ID of the sticker whose presence in "My Stickers" is to be examined.
     * @return Whether the specified sticker is in "My Stickers".
     */
    public boolean isInMyStickers(@NonNull String id) {
        synchronized (LOCK) {
            if (transientStickerIds.contains(id)) {
                return true;
            }

            // Does not reload. After clearCache, stored stickers read as absent until
            // getMyStickers runs.
            return myStickerIds != null && myStickerIds.contains(id);
        }
    }

    /**
     * Clears the sticker IDs that have been stored in memory.
     */
    public void clearCache() {
        // Keeps orderedPackageIds, which is not reloaded here.
        synchronized (LOCK) {
            myStickerIds = null;
            transientStickerIds.clear();
        }
    }

    /**
     * Empties "My Stickers", the package order and the in-memory ids, and writes the empty lists
     * to local storage (the sticker module's reset).
     */
    public void reset() {
        synchronized (LOCK) {
            myStickerIds = new ArrayList<>();
            orderedPackageIds = new HashSet<>();
            transientStickerIds.clear();
            saveMyStickers();
            saveOrderedPackages();
        }
    }

    /**
     * Requires myStickerIds to be loaded. Writes "a|b|" for [a, b] and "" for an empty list.
     * apply() writes to disk asynchronously.
     */
    public final void saveMyStickers() {
        synchronized (LOCK) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String sticker : myStickerIds) {
                stringBuilder.append(sticker);
                stringBuilder.append("|");
            }
            UiLog.debug("MyStickersHandler", "save", "MyStickers=" + stringBuilder);
            PreferencesManager preferencesManager = PreferencesManager.getUserInstance(true);
            String value = stringBuilder.toString();
            SharedPreferences.Editor editor = preferencesManager.getEditor();
            editor.putString("preferences_ordered_my_stickers_id", value);
            editor.apply();
            preferencesManager.notifyListeners("preferences_ordered_my_stickers_id", value);
        }
    }

    public final void saveOrderedPackages() {
        synchronized (LOCK) {
            PreferencesManager preferencesManager = PreferencesManager.getUserInstance(true);
            Set<String> orderedPackageIds = this.orderedPackageIds;
            SharedPreferences.Editor editor = preferencesManager.getEditor();
            editor.putStringSet("preferences_user_ordered_packages_ids", orderedPackageIds);
            editor.apply();
            preferencesManager.notifyListeners("preferences_user_ordered_packages_ids", orderedPackageIds);
        }
    }
}
