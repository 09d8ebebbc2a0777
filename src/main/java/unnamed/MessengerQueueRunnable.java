/*
 * Runs one of two jobs for a Messenger-based IPC client, chosen by the constructor. Mode 0 clears
 * the client's remote reference and notifies the client. Mode 1 drains a request queue: under the
 * queue's lock it moves each pending request into the active map by id and schedules a listener 30
 * seconds later, then sends the request outside the lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public final class MessengerQueueRunnable implements Runnable {
    public final int mode;
    @NonNull
    public final Object owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final ClientHolder holder = (ClientHolder) this.owner;
                holder.client.remote = null;
                holder.client.onRemoteCleared();
                return;
            }
            default: {
                final RequestQueue requestQueue = (RequestQueue) this.owner;
                while (true) {
                    final IpcRequest ipcRequest;
                    synchronized (requestQueue) {
                        // Only state 2 allows sending; any other state stops the drain and leaves
                        // the queued requests in place.
                        if (requestQueue.state != 2) {
                            return;
                        }
                        if (requestQueue.pendingRequests.isEmpty()) {
                            requestQueue.onQueueEmpty();
                            return;
                        }
                        ipcRequest = requestQueue.pendingRequests.poll();
                        requestQueue.activeRequests.put(ipcRequest.requestId, ipcRequest);
                        requestQueue.client.executor.schedule(new ListenerRunnable(requestQueue, ipcRequest), 30L, TimeUnit.SECONDS);
                    }
                    if (Log.isLoggable("MessengerIpcClient", 3)) {
                        final String value = String.valueOf(ipcRequest);
                        // A capacity of 8 plus the text length fits the eight characters of
                        // "Sending " followed by the request text.
                        Log.d("MessengerIpcClient", new StringBuilder(8 + value.length()).append("Sending ").append(value).toString());
                    }
                    final Context context = requestQueue.client.context;
                    final Messenger replyMessenger = requestQueue.replyMessenger;
                    final Message message = Message.obtain();
                    // what and arg1 carry the request code and id, and replyTo lets the other side
                    // answer through the queue's reply messenger.
                    message.what = ipcRequest.what;
                    message.arg1 = ipcRequest.requestId;
                    message.replyTo = replyMessenger;
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("oneWay", ipcRequest.isOneWay());
                    bundle.putString("pkg", context.getPackageName());
                    bundle.putBundle("data", ipcRequest.data);
                    message.setData(bundle);
                    try {
                        final MessengerWrapper messengers = requestQueue.messengers;
                        // The primary messenger is preferred and the fallback is used only when it
                        // is null. When both are null, the IllegalStateException is not caught
                        // here and leaves the loop.
                        if (messengers.messenger != null) {
                            messengers.messenger.send(message);
                            continue;
                        }
                        if (messengers.fallbackMessenger == null) {
                            throw new IllegalStateException("Both messengers are null");
                        }
                        messengers.fallbackMessenger.b(message);
                    } catch (RemoteException e) {
                        // A RemoteException fails the queue with code 2 and the exception message,
                        // and the loop then checks the state again.
                        requestQueue.fail(2, e.getMessage());
                    }
                }
            }
        }
    }

    public MessengerQueueRunnable(@NonNull final ClientHolder owner) {
        this.mode = 0;
        this.owner = owner;
    }

    public MessengerQueueRunnable(@NonNull final RequestQueue owner) {
        this.mode = 1;
        this.owner = owner;
    }
}
