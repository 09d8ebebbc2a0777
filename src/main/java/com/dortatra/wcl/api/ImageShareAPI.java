/*
 * Starts and controls image shares in native code and lets listeners follow their state and
 * transfer progress. Each listener kind has a map or FilteredEventCallbackCollection that holds,
 * per callback, the long token the native subscribe returned, and each is guarded by synchronizing
 * on that container. Because of this, subscribing the same callback twice is a no-op and
 * unsubscribe can find the token to release. Plain subscriptions are keyed by the callback alone,
 * filtered ones by the callback plus a remote URI or an image share ID, and a filtered unsubscribe
 * releases every token the collection returns for that callback.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageShareAPI {
    /*
     *
     * Types and definitions
     *
     */

    /*
     * Events callbacks
     */

    public interface EventImageShareStateChangedCallback
    {
        public void onEventImageShareStateChanged(FileTransferInfo imageShareInfo);
    }

    public interface EventImageShareProgressCallback
    {
        public void onEventImageShareProgress(int imageShareID, long bytesTransfered, long bytesTotal);
    }

    /*
     *
     * Instance
     *
     */

    private COMLib m_comlib;
    /**
     * One native token per callback, passed back to native code on unsubscribe.
     */
    private HashMap<EventImageShareStateChangedCallback, Long> imageShareStateChangedEventSubscriptions;
    private HashMap<EventImageShareProgressCallback, Long> imageShareProgressEventSubscriptions;
    /**
     * Keyed by callback and remote URI for state events; the next field is keyed by callback and
     * image share ID for progress events.
     */
    private FilteredEventCallbackCollection<EventImageShareStateChangedCallback, URI, Void> filteredImageShareStateChangedEventSubscriptions;
    private FilteredEventCallbackCollection<EventImageShareProgressCallback, Integer, Void> filteredImageShareProgressEventSubscriptions;

    /**
     * Creates empty subscription containers; nothing is subscribed until a subscribe method runs.
     */
    public ImageShareAPI(COMLib comlib){
        m_comlib = comlib;

        imageShareStateChangedEventSubscriptions = new HashMap<EventImageShareStateChangedCallback, Long>();
        imageShareProgressEventSubscriptions = new HashMap<EventImageShareProgressCallback, Long>();
        filteredImageShareStateChangedEventSubscriptions = new FilteredEventCallbackCollection<EventImageShareStateChangedCallback, URI, Void>();
        filteredImageShareProgressEventSubscriptions = new FilteredEventCallbackCollection<EventImageShareProgressCallback, Integer, Void>();
    }

    /*
     *
     * JNI
     *
     */

    public native void startImageShare(URI uri, FileStorePath imagePath, FileStorePath thumbnailImagePath);

    /**
     * These controls take the same integer image share ID that progress events carry.
     */
    public native void acceptImageShare(int imageShareID);

    public native void rejectImageShare(int imageShareID);

    public native void terminateImageShare(int imageShareID);

    public native void setImageShareDisplayed(int imageShareID);

    /*
     * Events listeners
     */

    public void subscribeImageShareStateChangedEvent(EventImageShareStateChangedCallback callback) {
        // The lookup, native subscribe and put all run under one lock, so two threads subscribing
        // the same callback cannot both create a native subscription.
        synchronized (imageShareStateChangedEventSubscriptions) {
            Long handle = imageShareStateChangedEventSubscriptions.get(callback);

            // Already subscribed: return without a second native subscription, leaving the first
            // token in place.
            if (handle != null) {
                return;
            }

            Long token = jniSubscribeImageShareStateChangedEvent(callback);

            imageShareStateChangedEventSubscriptions.put(callback, token);
        }
    }

    public void subscribeImageShareProgressEvent(EventImageShareProgressCallback callback) {
        // Same lock-check-subscribe-store sequence as the state event, on the progress map.
        synchronized (imageShareProgressEventSubscriptions) {
            Long handle = imageShareProgressEventSubscriptions.get(callback);

            if (handle != null) {
                return;
            }

            Long token = jniSubscribeImageShareProgressEvent(callback);

            imageShareProgressEventSubscriptions.put(callback, token);
        }
    }

    public void unsubscribeImageShareStateChangedEvent(EventImageShareStateChangedCallback callback) {
        synchronized (imageShareStateChangedEventSubscriptions) {
            // remove both looks up and drops the entry, so a second unsubscribe finds null and
            // returns without a native call.
            Long token = imageShareStateChangedEventSubscriptions.remove(callback);

            if (token == null) {
                return;
            }

            jniUnsubscribeImageShareStateChangedEvent(token);
        }
    }

    public void unsubscribeImageShareProgressEvent(EventImageShareProgressCallback callback) {
        synchronized (imageShareProgressEventSubscriptions) {
            Long token = imageShareProgressEventSubscriptions.remove(callback);

            if (token == null) {
                return;
            }

            jniUnsubscribeImageShareProgressEvent(token);
        }
    }

    public void subscribeFilteredImageShareStateChangedEvent(EventImageShareStateChangedCallback callback, URI remoteUri) {
        synchronized (filteredImageShareStateChangedEventSubscriptions) {
            // The duplicate check uses the callback and URI pair, so one callback may hold
            // separate subscriptions for different remote URIs.
            if (filteredImageShareStateChangedEventSubscriptions.contains(callback, remoteUri)) {
                return;
            }

            Long token = jniSubscribeFilteredImageShareStateChangedEvent(callback, remoteUri);

            filteredImageShareStateChangedEventSubscriptions.put(callback, remoteUri, token);
        }
    }

    /**
     * imageShareID is boxed to Integer to serve as the collection key.
     */
    public void subscribeFilteredImageShareProgressEvent(EventImageShareProgressCallback callback, int imageShareID) {
        synchronized (filteredImageShareProgressEventSubscriptions) {
            if (filteredImageShareProgressEventSubscriptions.contains(callback, imageShareID)) {
                return;
            }

            Long token = jniSubscribeFilteredImageShareProgressEvent(callback, imageShareID);

            filteredImageShareProgressEventSubscriptions.put(callback, imageShareID, token);
        }
    }

    public void unsubscribeFilteredImageShareStateChangedEvent(EventImageShareStateChangedCallback callback) {
        synchronized (filteredImageShareStateChangedEventSubscriptions) {
            // Takes only the callback, so every token returned for it, whatever its URI, is
            // released in the loop below.
            ArrayList<Long> subscriptions = filteredImageShareStateChangedEventSubscriptions.remove(callback);

            for (Long subscription : subscriptions) {
                jniUnsubscribeFilteredImageShareStateChangedEvent(subscription);
            }
        }
    }

    public void unsubscribeFilteredImageShareProgressEvent(EventImageShareProgressCallback callback) {
        synchronized (filteredImageShareProgressEventSubscriptions) {
            // As above, every progress token returned for the callback is released regardless of
            // image share ID.
            ArrayList<Long> subscriptions = filteredImageShareProgressEventSubscriptions.remove(callback);

            for (Long subscription : subscriptions) {
                jniUnsubscribeFilteredImageShareProgressEvent(subscription);
            }
        }
    }

    /**
     * Each native subscribe returns the token stored in the containers; the matching unsubscribe
     * natives take it back.
     */
    private native long jniSubscribeImageShareStateChangedEvent(EventImageShareStateChangedCallback callback);

    private native long jniSubscribeImageShareProgressEvent(EventImageShareProgressCallback callback);

    private native long jniSubscribeFilteredImageShareStateChangedEvent(EventImageShareStateChangedCallback callback, URI remoteUri);

    private native long jniSubscribeFilteredImageShareProgressEvent(EventImageShareProgressCallback callback, int imageShareID);

    private native void jniUnsubscribeImageShareStateChangedEvent(long token);

    private native void jniUnsubscribeImageShareProgressEvent(long token);

    private native void jniUnsubscribeFilteredImageShareStateChangedEvent(long token);

    private native void jniUnsubscribeFilteredImageShareProgressEvent(long token);
}
