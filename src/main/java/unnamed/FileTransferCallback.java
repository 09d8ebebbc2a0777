/*
 * Passes an asynchronous result to a waiting thread. Each callback, for group chat info or for a
 * file, writes its argument into the shared CameraIdHolder and wakes one thread waiting on lock.
 * The waiter must wait on that same lock object and then read result.value. A later callback
 * overwrites the earlier value.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ConversationAPI;

/**
 * Callback class to handle generic asynchronous operations
 */
public final class FileTransferCallback implements GroupChatInfoCache.GroupChatInfoListener, BroadcastAPI.FileCallback, ConversationAPI.FileCallback {
    public final Object lock;
    public final CameraIdHolder result;
    public final int callbackType;

    public FileTransferCallback(CameraIdHolder result, final Object lock, int callbackType) {
        this.callbackType = callbackType;
        this.result = result;
        this.lock = lock;
    }

    /**
     * notify needs the lock's monitor, which is why the call sits in a synchronized block.
     */
    private void storeResult(FileTransferInfo fileTransferInfo) {
        result.value = fileTransferInfo;
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Called when group chat info is loaded.
     *
     * @param groupChatInfo Group chat info wrapper associated with the notification
     */
    @Override
    public void onInfoLoaded(GroupChatInfoWrapper groupChatInfo) {
        result.value = groupChatInfo;
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onFile(FileTransferInfo file) {
        // Every callbackType, including values outside 1 to 4, stores the file and notifies in the
        // same way.
        switch (callbackType) {
            case 1:
                result.value = file;
                synchronized (lock) {
                    lock.notify();
                }
                return;
            case 2:
                result.value = file;
                synchronized (lock) {
                    lock.notify();
                }
                return;
            case 3:
                result.value = file;
                synchronized (lock) {
                    lock.notify();
                }
                return;
            case 4:
                result.value = file;
                synchronized (lock) {
                    lock.notify();
                }
                return;
            default:
                storeResult(file);
                return;
        }
    }
}
