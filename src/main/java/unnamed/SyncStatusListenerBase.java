/*
 * Keeps one ProgressStatus built from address book sync events and updates it in place on each
 * event. It then hands the status to each registered listener and rebuilds the app settings once a
 * sync is no longer ongoing. Subclasses supply only the log tag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Tracks the address book synchronization state and notifies registered listeners.
 */
public abstract class SyncStatusListenerBase implements ContactsSnapshot,
        NABAPI.EventSyncStatusUpdateCallback {

    @Nullable
    public ProgressStatus syncStatus;

    /**
     * Backed by a ConcurrentHashMap, so listeners may be added or removed while an event is being
     * delivered without breaking the iteration.
     */
    public Set<SyncStatusListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @Nullable
    @Override
    public ProgressStatus getProgressStatus() {
        return syncStatus;
    }

    @Override
    public void removeChangeListener(@Nullable SyncStatusListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addChangeListener(@Nullable SyncStatusListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @NonNull
    public abstract String getLogTag();

    @Override
    public void onEventSyncStatusUpdate(@NonNull NABDefinitions.NABTech nabTech, int i,
            @NonNull NABDefinitions.NABSyncState nabSyncState,
            @NonNull NABDefinitions.NABSyncStateReason nabSyncStateReason) {
        final String tag = getLogTag();
        final String method = "onEventSyncStatusUpdate";
        final String text = "i=" + i + "; nabSyncState=" + nabSyncState + "; nabSyncStateReason=" + nabSyncStateReason;
        UiLog.debug(tag, method, text);
        boolean isRunning = nabSyncState == NABDefinitions.NABSyncState.STATE_ONGOING;
        boolean hasFailed = nabSyncState == NABDefinitions.NABSyncState.STATE_FAILED;
        // isCancelled is true for any state other than failed, and for a failure with one of these
        // four reasons; a failure with any other reason gives false.
        boolean isCancelled = !hasFailed
                || nabSyncStateReason == NABDefinitions.NABSyncStateReason.REASON_AUTH_FAILED
                || nabSyncStateReason == NABDefinitions.NABSyncStateReason.REASON_CONNECTION_FAILED
                || nabSyncStateReason == NABDefinitions.NABSyncStateReason.REASON_INTERNAL_ERROR
                || nabSyncStateReason == NABDefinitions.NABSyncStateReason.REASON_NOT_AVAILABLE;
        // After the first event the same object is mutated, so listeners that keep a reference
        // also see later updates.
        ProgressStatus status = syncStatus;
        if (status == null) {
            syncStatus = new ProgressStatus(isRunning, i, hasFailed, isCancelled);
        } else {
            status.running = isRunning;
            status.progress = i;
            status.failed = hasFailed;
            status.cancelled = isCancelled;
        }

        // Listeners are called one after another on the thread that delivers the sync event.
        for (SyncStatusListener listener : listeners) {
            listener.onResult(syncStatus);
        }
        // Any state other than ongoing, failed included, triggers a settings rebuild.
        if (!isRunning) {
            ((SettingsManagerImpl) SettingsManager.getInstance())
                    .rebuildAppSettings();
        }
    }
}
