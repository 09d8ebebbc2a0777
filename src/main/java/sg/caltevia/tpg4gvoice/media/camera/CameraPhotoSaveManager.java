/*
 * Keeps photo saves and their result listeners in one process-wide enum singleton, so a save can
 * finish while no fragment is listening and be delivered later. savePhoto marks an entry as state
 * 1, queues it and starts a background task. A result is offered to listeners in order until one
 * claims it, and only then is the entry removed. processPendingSaves replays results with state -1
 * or 2 and restarts state 1 entries. Both lists are copy-on-write, so listeners can be added or
 * removed and entries removed while a loop runs.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActionRunnable12;
import unnamed.ImageCacheEntry;
import unnamed.ObfuscatedCacheKey;
import unnamed.ThreadManager;
import unnamed.PhotoSaveCallback;
import unnamed.WmcTask;

public enum CameraPhotoSaveManager {
    INSTANCE;

    public List<ImageCacheEntry> pendingSaves = new CopyOnWriteArrayList<>();

    public List<PhotoSaveCallback> listeners = new CopyOnWriteArrayList<>();

    public final void notifyListenersStart() {
        for (PhotoSaveCallback listener : listeners) {
            listener.onBackgroundInit();
        }
    }

    public final void onSaveResult(@NonNull ImageCacheEntry entry, @ImageCacheEntry.StateFlag int result) {
        entry.state = result;

        for (PhotoSaveCallback listener : listeners) {
            // The first listener returning true owns the result; if none does, the entry stays
            // pending for the next processPendingSaves.
            if (listener.onPhotoSaved(entry.primaryKey, entry.secondaryKey)) {
                // Listener processed the result, do not notify others.
                pendingSaves.remove(entry);
                break;
            }
        }
    }

    public void processPendingSaves() {
        if (pendingSaves.isEmpty()) {
            return;
        }

        // Iterates a snapshot, so removals made by onSaveResult do not disturb the loop.
        for (ImageCacheEntry entry : pendingSaves) {
            switch (entry.state) {
                case -1:
                case 2:
                    onSaveResult(entry, entry.state);
                    break;

                case 1:
                    // Listeners are told before the save is started again.
                    notifyListenersStart();
                    startSaveRequest(entry);
                    break;

                default:
                    // Other states need no action.
                    break;
            }
        }
    }

    public void savePhoto(@NonNull ImageCacheEntry entry) {
        entry.state = 1;
        pendingSaves.add(entry);
        startSaveRequest(entry);
    }

    public final void startSaveRequest(@NonNull ImageCacheEntry entry) {
        WmcTask.Builder builder = new WmcTask.Builder("CameraPhotoSaveManager" + ".startRequest");
        // Every save task uses the same strand key built from the manager's name.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CameraPhotoSaveManager"));
        builder.setRunnable(new ActionRunnable12(this, entry));
        ThreadManager.execute2(new WmcTask(builder));
    }
}
