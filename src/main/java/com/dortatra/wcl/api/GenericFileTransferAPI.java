package com.dortatra.wcl.api;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HTTPRCSFileInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.UASIPHeaderParam;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.HashMap;
import java.util.List;

/**
 * @see FileTransferAPI
 */

public class GenericFileTransferAPI {

    /**
     * Each filtered collection keys a subscription by callback plus filter value. The same
     * callback may be registered under several filters, and each registration holds its own native
     * handle. Feature-tag and entry-id state subscriptions are kept in separate collections, so
     * unsubscribing one kind leaves the other kind in place.
     */
    private final FilteredEventCallbackCollection<IncomingCallback, UASIPHeaderParam, Void> sIncomingFilteredCallbacks =
            new FilteredEventCallbackCollection<IncomingCallback, UASIPHeaderParam, Void>();
    private final FilteredEventCallbackCollection<ProgressCallback, Integer, Void> sProgressFilteredCallbacks =
            new FilteredEventCallbackCollection<ProgressCallback, Integer, Void>();
    private final FilteredEventCallbackCollection<StateChangedCallback, UASIPHeaderParam, Void> sStateChangedCallbacksByFeatureTag =
            new FilteredEventCallbackCollection<StateChangedCallback, UASIPHeaderParam, Void>();
    private final FilteredEventCallbackCollection<StateChangedCallback, Integer, Void> sStateChangedCallbacksById =
            new FilteredEventCallbackCollection<StateChangedCallback, Integer, Void>();

    /**
     * Unfiltered subscriptions hold one native handle per callback. Each map is also the lock for
     * its own check-then-subscribe and remove-then-unsubscribe sequences, so the unfiltered and
     * filtered variants of an event never block each other.
     */
    private final HashMap<IncomingCallback, Long> sIncomingCallbacks = new HashMap<IncomingCallback, Long>();
    private final HashMap<ProgressCallback, Long> sProgressCallbacks = new HashMap<ProgressCallback, Long>();
    private final HashMap<StateChangedCallback, Long> sStateChangedCallbacks = new HashMap<StateChangedCallback, Long>();

    private COMLib m_comlib;

    public GenericFileTransferAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * @see FileTransferAPI#accept(int)
     *
     * @param entryId to accept
     */
    @Deprecated
    public void accept(int entryId) {
        // This delegates with a null completion callback. Callers that need to know the outcome
        // should use the two-argument form.
        accept(entryId, null);
    }

    /**
     * @see FileTransferAPI#resume(int)
     *
     * @param entryId to resume
     */
    @Deprecated
    public void resume(int entryId) {
        // This delegates with a null completion callback. Use the two-argument form to be told
        // when the resume completes.
        resume(entryId, null);
    }

    /**
     * Subscribe to file transfer incoming callback.
     *
     * @see FileTransferAPI#subscribeIncomingEvent(FileTransferAPI.IncomingCallback)
     *
     * @param callback to subscribe
     */
    public void subscribeIncomingEvent(IncomingCallback callback) {
        // The lock covers both the duplicate check and the native subscribe. Two threads
        // subscribing the same callback therefore cannot both create a native handle. The second
        // call finds the entry and returns without subscribing again.
        synchronized (sIncomingCallbacks) {
            if (sIncomingCallbacks.containsKey(callback)) {
                return;
            }

            // The returned handle is the only way to release this native subscription later. It is
            // stored before the lock is released, so a concurrent unsubscribe always finds it.
            sIncomingCallbacks.put(callback, jniSubscribeIncomingEvent(callback));
        }
    }

    /**
     * Subscribe to file transfer incoming callback filtered by UASIPHeaderParam.
     *
     * @see FileTransferAPI#subscribeIncomingFilteredEvent(FileTransferAPI.IncomingCallback, UASIPHeaderParam)
     *
     * @param callback to subscribe
     * @param header to filter
     */
    public void subscribeIncomingFilteredEvent(IncomingCallback callback, UASIPHeaderParam header) {
        // Duplicates are judged by the callback and header together. The same callback with a
        // different header gets a separate native subscription and handle.
        synchronized (sIncomingFilteredCallbacks) {
            if (!sIncomingFilteredCallbacks.contains(callback, header)) {
                sIncomingFilteredCallbacks.put(callback, header, jniSubscribeIncomingFilteredEvent(callback, header));
            }
        }
    }

    /**
     * Subscribe to file transfer progress callback.
     *
     * @see FileTransferAPI#subscribeProgressEvent(FileTransferAPI.ProgressCallback)
     *
     * @param callback to subscribe
     */
    public void subscribeProgressEvent(ProgressCallback callback) {
        // A callback that is already subscribed returns early, so it receives each progress event
        // once through this path.
        synchronized (sProgressCallbacks) {
            if (sProgressCallbacks.containsKey(callback)) {
                return;
            }

            sProgressCallbacks.put(callback, jniSubscribeProgressEvent(callback));
        }
    }

    /**
     * Subscribe to file transfer progress callback filtered by id.
     *
     * @see FileTransferAPI#subscribeProgressFilteredEvent(FileTransferAPI.ProgressCallback, int)
     *
     * @param callback to subscribe
     * @param entryId to filter
     */
    public void subscribeProgressFilteredEvent(ProgressCallback callback, int entryId) {
        // Duplicates are judged by the callback and entry id together. Registering one callback
        // for several entries creates one native handle per entry.
        synchronized (sProgressFilteredCallbacks) {
            if (!sProgressFilteredCallbacks.contains(callback, entryId)) {
                sProgressFilteredCallbacks.put(callback, entryId, jniSubscribeProgressFilteredEvent(callback, entryId));
            }
        }
    }

    /**
     * Subscribe to file transfer state changed callback.
     *
     * @see FileTransferAPI#subscribeStateChangedEvent(FileTransferAPI.StateChangedCallback)
     *
     * @param callback to subscribe
     */
    public void subscribeStateChangedEvent(StateChangedCallback callback) {
        // A callback that is already subscribed returns early, so at most one unfiltered native
        // handle exists per callback.
        synchronized (sStateChangedCallbacks) {
            if (sStateChangedCallbacks.containsKey(callback)) {
                return;
            }

            sStateChangedCallbacks.put(callback, jniSubscribeStateChangedEvent(callback));
        }
    }

    /**
     * Subscribe to file transfer state changed callback filtered by UASIPHeaderParam.
     *
     * @see FileTransferAPI#subscribeStateChangedEventByFeatureTag(FileTransferAPI.StateChangedCallback, UASIPHeaderParam)
     *
     * @param callback to subscribe
     * @param header to filter
     */
    public void subscribeStateChangedEventByFeatureTag(StateChangedCallback callback, UASIPHeaderParam header) {
        // A pair that is already registered is skipped, so repeated calls never stack native
        // subscriptions for the same feature tag.
        synchronized (sStateChangedCallbacksByFeatureTag) {
            if (!sStateChangedCallbacksByFeatureTag.contains(callback, header)) {
                sStateChangedCallbacksByFeatureTag.put(callback, header, jniSubscribeStateChangedEventByFeatureTag(callback, header));
            }
        }
    }

    /**
     * Subscribe to file transfer state changed callback filtered by id.
     *
     * @see FileTransferAPI#subscribeStateChangedEventById(FileTransferAPI.StateChangedCallback, int)
     *
     * @param callback to subscribe
     * @param entryId to filter
     */
    public void subscribeStateChangedEventById(StateChangedCallback callback, int entryId) {
        // This is separate from the feature-tag collection. The same callback can be subscribed
        // here by id and there by tag, and each keeps its own handle.
        synchronized (sStateChangedCallbacksById) {
            if (!sStateChangedCallbacksById.contains(callback, entryId)) {
                sStateChangedCallbacksById.put(callback, entryId, jniSubscribeStateChangedEventById(callback, entryId));
            }
        }
    }

    /**
     * Unsubscribe from file transfer incoming callback.
     *
     * @see FileTransferAPI#unsubscribeIncomingEvent(FileTransferAPI.IncomingCallback)
     *
     * @param callback to unsubscribe
     */
    public void unsubscribeIncomingEvent(IncomingCallback callback) {
        synchronized (sIncomingCallbacks) {
            // The entry is removed and its handle is released under the same lock. A concurrent
            // unsubscribe of the same callback gets null and skips, so each handle is released at
            // most once.
            Long eventHandle = sIncomingCallbacks.remove(callback);

            // Unsubscribing a callback that was never subscribed, or was already removed, does
            // nothing.
            if (eventHandle == null) {
                return;
            }

            jniUnsubscribeIncomingEvent(eventHandle);
        }
    }

    /**
     * Unsubscribe from file transfer incoming filtered callback.
     *
     * @param callback to unsubscribe
     */
    public void unsubscribeIncomingFilteredEvent(IncomingCallback callback) {
        synchronized (sIncomingFilteredCallbacks) {
            // This removes every header registration of the callback at once, because there is no
            // way to drop a single header. Each handle that comes back is released natively while
            // the lock is still held.
            List<Long> eventHandleList = sIncomingFilteredCallbacks.remove(callback);

            for (Long eventHandle : eventHandleList) {
                jniUnsubscribeIncomingFilteredEvent(eventHandle);
            }
        }
    }

    /**
     * Unsubscribe from file transfer progress callback.
     *
     * @see FileTransferAPI#unsubscribeProgressEvent(FileTransferAPI.ProgressCallback)
     *
     * @param callback to unsubscribe
     */
    public void unsubscribeProgressEvent(ProgressCallback callback) {
        synchronized (sProgressCallbacks) {
            // The handle is taken out of the map first. A callback that is not found leaves native
            // state untouched.
            Long eventHandle = sProgressCallbacks.remove(callback);

            if (eventHandle == null) {
                return;
            }

            jniUnsubscribeProgressEvent(eventHandle);
        }
    }

    /**
     * Unsubscribe from file transfer progress filtered callback.
     *
     * @see FileTransferAPI#unsubscribeProgressFilteredEvent(FileTransferAPI.ProgressCallback)
     *
     * @param callback to unsubscribe
     */
    public void unsubscribeProgressFilteredEvent(ProgressCallback callback) {
        synchronized (sProgressFilteredCallbacks) {
            // All entry-id registrations of this callback are dropped together, and each of their
            // handles is released.
            List<Long> eventHandleList = sProgressFilteredCallbacks.remove(callback);

            for (Long eventHandle : eventHandleList) {
                jniUnsubscribeProgressFilteredEvent(eventHandle);
            }
        }
    }

    /**
     * Unsubscribe from file transfer state changed callback.
     *
     * @see FileTransferAPI#unsubscribeStateChangedEvent(FileTransferAPI.StateChangedCallback)
     *
     * @param callback to unsubscribe
     */
    public void unsubscribeStateChangedEvent(StateChangedCallback callback) {
        synchronized (sStateChangedCallbacks) {
            // This follows the same remove-then-release order as the other unfiltered
            // unsubscribes, under this map's own lock.
            Long eventHandle = sStateChangedCallbacks.remove(callback);

            if (eventHandle == null) {
                return;
            }

            jniUnsubscribeStateChangedEvent(eventHandle);
        }
    }

    /**
     * Unsubscribe from file transfer state changed callback filtered by UASIPHeaderParam.
     *
     * @see FileTransferAPI#unsubscribeStateChangedEventByFeatureTag(FileTransferAPI.StateChangedCallback)
     *
     * @param callback to unsubscribe
     */
    public void unsubscribeStateChangedEventByFeatureTag(StateChangedCallback callback) {
        synchronized (sStateChangedCallbacksByFeatureTag) {
            // Only the feature-tag registrations are released here. Subscriptions of the same
            // callback by id or unfiltered stay active.
            List<Long> eventHandleList = sStateChangedCallbacksByFeatureTag.remove(callback);

            for (Long eventHandle : eventHandleList) {
                jniUnsubscribeStateChangedEventByFeatureTag(eventHandle);
            }
        }
    }

    /**
     * Unsubscribe from file transfer state changed callback filtered by entry id.
     *
     * @see FileTransferAPI#unsubscribeStateChangedEventById(FileTransferAPI.StateChangedCallback)
     *
     * @param callback to unsubscribe
     */
    public void unsubscribeStateChangedEventById(StateChangedCallback callback) {
        synchronized (sStateChangedCallbacksById) {
            // Only the entry-id registrations are released here. Feature-tag and unfiltered
            // subscriptions of the same callback stay active.
            List<Long> eventHandleList = sStateChangedCallbacksById.remove(callback);

            for (Long eventHandle : eventHandleList) {
                jniUnsubscribeStateChangedEventById(eventHandle);
            }
        }
    }

    /**
     * @see FileTransferAPI#accept(int, FileTransferAPI.AcceptResumeCompletionCallback)
     * The caller can use this asynchronous method to accept a file transfer entry.
     *
     * @param entryId to accept
     * @param completionCallback get notified on completion
     */
    public native void accept(int entryId, AcceptResumeCompletionCallback completionCallback);

    /**
     * @see FileTransferAPI#downloadFile(FileTransferAPI.DownloadFileCallback, URI, HTTPRCSFileInfo, HTTPRCSFileInfo)
     *
     * @param callback to return file transfer id
     * @param remoteUri of file to download
     * @param downloadFileInfo to download
     * @param uploadOrFileSelectFileInfo to upload/file select
     */
    public native void downloadFile(DownloadFileCallback callback,
            URI remoteUri,
            HTTPRCSFileInfo downloadFileInfo,
            HTTPRCSFileInfo uploadOrFileSelectFileInfo);

    /**
     * @see FileTransferAPI#registerFeatureTag(com.dortatra.wcl.UASIPHeaderParam)
     *
     * @param cpimHeaderParam containing the feature tag information to register
     */
    public native void registerFeatureTag(UASIPHeaderParam cpimHeaderParam);

    /**
     * @see FileTransferAPI#reject(int)
     *
     * @param entryId to reject
     */
    public native void reject(int entryId);

    /**
     * @see FileTransferAPI#resume(int,com.dortatra.wcl.api.FileTransferAPI.AcceptResumeCompletionCallback)
     *
     * @param entryId to resume
     * @param completionCallback to notify on completion
     */
    public native void resume(int entryId, AcceptResumeCompletionCallback completionCallback);

    /**
     * @see FileTransferAPI#setDisplayed(int)
     *
     * @param entryId which has been displayed
     */
    public native void setDisplayed(int entryId);

    /**
     * @see FileTransferAPI#start(com.dortatra.wcl.URI, FileStorePath, FileStorePath, UASIPHeaderParam)
     *
     * @param recipient of the file transfer
     * @param localURI of the file to transfer
     * @param remoteURI of the file to transfer
     * @param cpimHeaderParam containing the feature tag information to register
     */
    public native void start(URI recipient,
            FileStorePath localURI,
            FileStorePath remoteURI,
            UASIPHeaderParam cpimHeaderParam);

    /**
     * @see FileTransferAPI#terminate(int)
     *
     * @param entryId to terminate
     */
    public native void terminate(int entryId);

    /**
     * @see FileTransferAPI#unregisterFeatureTag(com.dortatra.wcl.UASIPHeaderParam)
     *
     * @param cpimHeaderParam to unregister
     */
    public native void unregisterFeatureTag(UASIPHeaderParam cpimHeaderParam);

    /**
     * @see FileTransferAPI#uploadFile(FileTransferAPI.UploadFileCallback, URI, FileStorePath, FileStorePath, MediaType)
     *
     * @param callback to return file transfer id
     * @param remoteUri of file to upload
     * @param fileDir of file to upload
     * @param fileName of file to upload
     * @param fileType to upload
     */
    public native void uploadFile(UploadFileCallback callback,
            URI remoteUri,
            FileStorePath fileDir,
            FileStorePath fileName,
            MediaType fileType);

    /* JNI Callbacks *********************************************************/

    private native long jniSubscribeIncomingEvent(IncomingCallback callback);

    /**
     * Each subscribe returns an opaque native handle. The Java side always passes it back only to
     * the unsubscribe of the same kind.
     */
    private native long jniSubscribeIncomingFilteredEvent(IncomingCallback callback, UASIPHeaderParam param);

    private native long jniSubscribeProgressEvent(ProgressCallback callback);

    private native long jniSubscribeProgressFilteredEvent(ProgressCallback callback, int entryId);

    private native long jniSubscribeStateChangedEvent(StateChangedCallback callback);

    private native long jniSubscribeStateChangedEventByFeatureTag(StateChangedCallback callback, UASIPHeaderParam param);

    private native long jniSubscribeStateChangedEventById(StateChangedCallback callback, int id);

    /**
     * The handle given here must be one that the matching subscribe returned. The callers in this
     * class only pass handles taken from their own map or collection.
     */
    private native void jniUnsubscribeIncomingEvent(long handle);

    private native void jniUnsubscribeIncomingFilteredEvent(long handle);

    private native void jniUnsubscribeProgressEvent(long handle);

    private native void jniUnsubscribeProgressFilteredEvent(long handle);

    private native void jniUnsubscribeStateChangedEvent(long handle);

    private native void jniUnsubscribeStateChangedEventByFeatureTag(long handle);

    private native void jniUnsubscribeStateChangedEventById(long handle);

    /* JAVA Callbacks ********************************************************/

    /**
     * @see FileTransferAPI.AcceptResumeCompletionCallback
     *
     * The application would implement this callback to handle the completion of accept/resume operations.
     */
    public interface AcceptResumeCompletionCallback {

        /**
         * Callback to notify application of accept/resume completion.
         *
         * @param result boolean; true - accept/resume was successful, false - otherwise
         * @param entryId result identifier
         */
        public void onAcceptResumeCompletionCallback(boolean result, int entryId);
    }

    /**
     * @see FileTransferAPI.DownloadFileCallback
     *
     * The application must implement these callbacks to handle the completion of the download file request.
     *
     * A subscription is not required for these methods.  The application is automatically subscribed for the duration of the request.
     */
    public interface DownloadFileCallback {

        /**
         * Callback to indicate completion of the download file request.
         *
         * @param entryId of the file transfer
         */
        public void onDownloadFileCreated(int entryId);
    }

    /**
     * @see FileTransferAPI.IncomingCallback
     *
     * The application must implement these callbacks to handle incoming file transfers.
     *
     * Subscription for events must be set up in order to receive them.  Use the subscribeToEvent functions to subscribe to events.
     */
    public interface IncomingCallback {

        /**
         * Callback for notification of incoming file transfer.
         *
         * @param fileInfo containing incoming file information
         * @param entryId result identifier
         */
        public void onFileTransferIncoming(FileTransferInfo fileInfo, int entryId);
    }

    /**
     * @see FileTransferAPI.ProgressCallback
     *
     * The application must implement these callbacks to handle file transfer progress updates.
     *
     * Subscription for events must be set up in order to receive them.  Use the subscribeToEvent functions to subscribe to events.
     */
    public interface ProgressCallback {

        /**
         * Callback for notification of file transfer progress.
         *
         * @param entryId result identifier
         * @param bytes transferred so far
         * @param total size of file
         */
        public void onFileTransferProgress(int entryId, long bytes, long total);
    }

    /**
     * @see FileTransferAPI.StateChangedCallback
     *
     * The application must implement these callbacks to handle file transfer state changed.
     *
     * Subscription for events must be set up in order to receive them.  Use the subscribeToEvent functions to subscribe to events.
     */
    public interface StateChangedCallback {

        /**
         * Callback for notification of file transfer state changed.
         *
         * @param fileTransferInfo result
         */
        public void onFileTransferStateChanged(FileTransferInfo fileTransferInfo);
    }

    /**
     * @see FileTransferAPI.UploadFileCallback
     *
     * The application must implement these callbacks to handle the completion of the upload file request.
     *
     * A subscription is not required for these methods.  The application is automatically subscribed for the duration of the request.
     */
    public interface UploadFileCallback {

        /**
         * Callback to indicate completion of the upload file request.
         *
         * @param entryId of the file transfer
         */
        public void onUploadFileCreated(int entryId);
    }
}
