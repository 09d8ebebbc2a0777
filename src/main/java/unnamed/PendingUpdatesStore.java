/*
 * Keeps pending sticker-package updates in memory, keyed by package id, and persists them as a
 * string set in the default preferences. The constructor rebuilds the map from stored entries of
 * the form id;version;mandatory. Each addPendingUpdate writes the whole map back through
 * saveToPreferences, which also notifies preference listeners. The listener attached to an update
 * lives only in memory and is never written out, so entries loaded at construction carry a null
 * listener.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PendingUpdatesStore {
    //  package id -> update info
    public Map<String, PendingUpdate> pendingUpdates;

    public PendingUpdatesStore() {
        super();
        UiLog.debug("PendingUpdatesHandler", "PendingStorePackageUpdatesHandler", "Initializing Pending Updates Handler");
        // A ConcurrentHashMap, so saveToPreferences can iterate it while other threads add entries
        // without a ConcurrentModificationException.
        this.pendingUpdates = new ConcurrentHashMap<>();

        Set<String> updates = PreferencesManager.getDefaultInstance().getPreferences().getStringSet("pending_update_sticker_packages", null);
        if (updates == null) {
            UiLog.debug("PendingUpdatesHandler", "loadPendingUpdates", "no pending updates");
        } else {
            for (String update : updates) {
                // Splitting on ';' means an id or version that itself contains ';' gives more than
                // three tokens, and that entry is reported and skipped; e.g. "pkg1;2;true" loads
                // pkg1 with version "2" and mandatory true.
                String[] tokens = update.split(";");
                if (tokens.length != 3) {
                    IllegalStateReporter.reportIllegalState("loadPendingUpdates. Every item in the list must have exactly 3 attributes");
                } else {
                    String id = tokens[0];
                    String version = tokens[1];
                    // Boolean.valueOf ignores case and maps any text other than "true" to false.
                    Boolean isMandatoryUpdate = Boolean.valueOf(tokens[2]);
                    UiLog.debug("PendingUpdatesHandler", "loadPendingUpdates", "loaded: " + id + " with pending version " + version + " and mandatory update " + isMandatoryUpdate);
                    this.pendingUpdates.put(id, new PendingUpdate(version, isMandatoryUpdate, null));
                }
            }
        }
        return;
    }

    @Nullable
    public PendingUpdate getPendingUpdate(String id) {
        return this.pendingUpdates.get(id);
    }

    public final void saveToPreferences() {
        // A new set is built on every save and replaces the stored one as a whole instead of being
        // merged into it.
        Set<String> updates = new HashSet<>();
        for (Map.Entry<String, PendingUpdatesStore.PendingUpdate> pendingUpdate : this.pendingUpdates.entrySet()) {
            updates.add(pendingUpdate.getKey() + ";" + pendingUpdate.getValue().version + ";" + pendingUpdate.getValue().mandatory);
        }
        PreferencesManager prefManager = PreferencesManager.getDefaultInstance();
        SharedPreferences.Editor prefEditor = prefManager.getEditor();
        prefEditor.putStringSet("pending_update_sticker_packages", updates);
        prefEditor.apply();
        // Listeners are notified after apply(), which has already updated the in-memory
        // preferences even though the disk write may still be pending.
        prefManager.notifyListeners("pending_update_sticker_packages", updates);
    }

    public void addPendingUpdate(String packageId, String version, boolean isMandatoryUpdate, @Nullable StorePackage listener) {
        DebugLog.debugWithFlag(ErrorMessageBuilder.concat("id = ", packageId, "; version = ", version, "; isMandatoryUpdate = "), isMandatoryUpdate, "PendingUpdatesHandler", "save");
        // A later call with the same id replaces both the earlier version and its listener.
        this.pendingUpdates.put(packageId, new PendingUpdate(version, isMandatoryUpdate, listener));
        this.saveToPreferences();
    }


    public static class PendingUpdate {
        //  update version
        public String version;
        //  if package is mandatory
        public boolean mandatory;
        public StorePackage listener;

        public PendingUpdate(String version, boolean mandatory, StorePackage listener) {
            super();
            this.version = version;
            this.mandatory = mandatory;
            this.listener = listener;
        }

    }
}
