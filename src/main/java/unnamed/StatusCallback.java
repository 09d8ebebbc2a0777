package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Implementations run on a worker thread and must post any UI work elsewhere.
 */
public interface StatusCallback {

    /**
     * Called on a worker thread with the given value.
     *
     * @param callId the call id
     */
    @WorkerThread
    void onStatusChanged(@ProvisioningHelper.ProvisioningState int callId);
}
