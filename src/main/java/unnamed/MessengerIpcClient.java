/*
 * Process-wide client that queues Messenger-based IPC requests. A single shared instance owns a
 * single-thread scheduled executor and the application context. Each request is offered to the
 * current RequestQueue; if that queue refuses it, a fresh queue replaces it. The caller receives
 * the request's result task.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Perform Messenger based IPC.
 */
public final class MessengerIpcClient {

    @MemberAnnotation2
    public static MessengerIpcClient instance;

    public final Context context;
    public final ScheduledExecutorService executor;

    @MemberAnnotation2
    public RequestQueue currentQueue = new RequestQueue(this, null);
    @MemberAnnotation2
    public int ipcState = 1;

    @VisibleForTesting
    public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
        this.executor = executor;
        // The application context is stored so that the long-lived singleton does not keep the
        // caller's component context alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. Later calls ignore the
     * context argument.
     */
    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            instance =
                    new MessengerIpcClient(context,
                            Executors.newSingleThreadScheduledExecutor(new LabeledThreadFactory("MessengerIpcClient")));
        }
        return instance;
    }

    public final synchronized <T> ResultTask<T> enqueue(IpcRequest<T> request) {
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Queueing " + request);
        }
        // A refused offer means the current queue can take no more requests. A new queue is
        // created and the request is offered there, without checking the second result.
        if (!currentQueue.offer(request)) {
            currentQueue = new RequestQueue(this, null);
            currentQueue.offer(request);
        }
        return request.task.task;
    }

}
