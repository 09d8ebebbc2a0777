package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps track of the store packages whose delete or uninstall requests are still pending,
 * persisting them in the shared preferences.
 */
public class PendingRequestsHandler {
    /* Objects used to ensure that the functions modifying the pendingDeletePackages and pendingUninstallPackages and their related
     shared preferences are serialized between threads. */
    public final static Object deleteLock = new Object();
    /**
     * Each set has its own lock, so delete and uninstall updates do not block each other.
     */
    public final static Object uninstallLock = new Object();

    /* Pending packet sets from last session stored in preference */
    /* Packets with a pending delete request */
    public Set<String> pendingDeletePackages;
    /* Packets with a pending uninstall request */
    public Set<String> pendingUninstallPackages;
    /**
     * Copy-on-write lets listeners be iterated while others are added or removed.
     */
    public List<MessageRecord> listeners = new CopyOnWriteArrayList<>();

    public PendingRequestsHandler() {
        LogSink.logger.logDebug("PendingRequestsHandler", "constructor",
                "Initializing Pending Requests Handler");

        // Loads the pending requests from previous sessions (if any)
        synchronized (deleteLock) {
            pendingDeletePackages = PreferencesManager.getUserInstance(true).getPreferences()
                    .getStringSet("pending_deleted_store_packages", null);

            // A missing key yields null, replaced by an empty set so later calls never check for
            // null. A stored set is copied, as the preferences' own instance must not be changed.
            pendingDeletePackages = pendingDeletePackages == null ? new HashSet<>() : new HashSet<>(pendingDeletePackages);
        }
        synchronized (uninstallLock) {
            pendingUninstallPackages = PreferencesManager.getUserInstance(true).getPreferences()
                    .getStringSet("pending_uninstall_store_packages", null);

            pendingUninstallPackages = pendingUninstallPackages == null ? new HashSet<>() : new HashSet<>(pendingUninstallPackages);
        }
        LogSink.logger.logDebug("PendingRequestsHandler", "load", StringBuilderUtils.builderOf("# pending delete requests = ")
                .append(pendingDeletePackages.size())
                .append("; # pending uninstall requests = ").append(pendingUninstallPackages.size()).toString());
    }

    /**
     * Function to remove a packet from the pending delete packets list and shared prefs
     *
     * @param packet The packet that needs to be removed from the saved pending delete packets and prefs
     */
    public void removeDeleteRequest(String packet) {
        synchronized (deleteLock) {
            // Absent packets return early, skipping both the log and the preferences write.
            if (!pendingDeletePackages.contains(packet))
                return;

            // The whole set is written back after removal, still under the lock, so the stored
            // copy matches memory.
            LogSink.logger.logDebug("PendingRequestsHandler", "removeDeleteRequest",
                    "removing " + packet + " from pending delete requests");

            // removes it from the set and stores the set in shared preference
            pendingDeletePackages.remove(packet);
            ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setDeletedStorePackages(pendingDeletePackages);
        }
    }

    /**
     * Function to remove a packet from the pending uninstall packets list and shared prefs
     *
     * @param packet The packet that needs to be removed from the saved pending uninstall packets and prefs
     */
    public void removeUninstallRequest(String packet) {
        synchronized (uninstallLock) {
            // Absent packets return early; otherwise the set is written back under the same lock
            // as the removal.
            if (!pendingUninstallPackages.contains(packet))
                return;

            LogSink.logger.logDebug("PendingRequestsHandler", "removeUninstallRequest",
                    "removing " + packet + " from pending uninstall requests");

            // removes it from the set and stores the set in shared preference
            pendingUninstallPackages.remove(packet);
            ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setUninstalledStorePackages(pendingUninstallPackages);
        }
    }
}
