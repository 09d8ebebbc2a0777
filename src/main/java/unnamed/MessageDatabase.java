package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Receives the outcome of an HTTP request that a ResultListenerWrapper forwards: the URL, the
 * response code, the error if the request failed, the body and the response headers.
 * It also keeps the upload state that a kind 9 TaggedPayload (the upload callback) reads and
 * updates: the row ids of the batch in flight, the service it reports through, the bundle queue
 * and the upload schedule.
 */
public abstract class MessageDatabase {

    /** Service the database reports through: logger, persisted upload times and configuration. */
    public ClientWrapper service;
    /** Queue the uploaded bundles are read from and deleted from. */
    public BundleQueueStore store;
    /** Network state the next upload waits for. */
    public UploadConnectivity uploadConnectivity;
    /** Row ids of the batch being uploaded; taken and cleared when its response arrives. */
    public List<Long> pendingUploadRowIds;
    /** Row ids that may already be gone when the uploaded batch is deleted. */
    public List<Long> ignorableRowIds;
    /** Time the next upload is scheduled for, -1 when none is. */
    public long scheduledUploadTime = -1L;
    /** Elapsed-realtime at which uploads were disabled after a database error, 0 when enabled. */
    public long uploadDisabledAt;
    public boolean uploadInProgress;
    public boolean initialized;

    public abstract void handleResponse(String url, int responseCode, Throwable error, byte[] data, Map<String, List<String>> responseHeaders);

    /** Schedules (or cancels) the next upload from the queue and the persisted upload times. */
    public abstract void updateUploadSchedule();

    /** True while the queue holds bundles that are not uploaded yet. */
    public abstract boolean hasPendingUploads();

    /** Starts uploading the next batch of queued bundles. */
    public abstract void uploadNext();

    /** Called once a response has been handled and the in-progress flag is cleared. */
    public abstract void onUploadFinished();

    public void assertOnWorkerThread() {
        if (ThreadUtils.isMainThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    public BundleQueueStore bundleStore() {
        return store;
    }

    public UploadConnectivity connectivity() {
        return uploadConnectivity;
    }
}
