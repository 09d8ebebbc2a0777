package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * A screen that shows per-conversation (peer) settings. It is registered with
 * SettingsManagerImpl.subscribePeerSettingsUpdated while resumed and hears of changes off the main
 * thread.
 */
public interface PeerSettingsListener {

    /** The peer settings were updated; the screen reloads what it shows. */
    @WorkerThread
    void reloadData();

    /** One setting row changed; the screen redraws the row with that key. */
    @WorkerThread
    void postBackgroundUpdate(@NonNull String backgroundFilePath);
}
