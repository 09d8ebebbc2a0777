/*
 * Runnable that does one of two unrelated jobs, chosen by the constructor used; the constructor
 * sets mode and fills the same fields with different types. Mode 0 holds a SyncManager2 and an
 * AtomicReference, and hands a ConditionalPropertiesFetchTask to the client taken from the
 * manager. Mode 1 holds a FirebaseInstanceId and a TaskSource. It either answers the callback at
 * once from a cached token record, or joins or starts a request keyed by scope and timing.
 * Concurrent runs for the same key therefore share one task.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class TokenFetchTask implements Runnable {

    public final int mode;

    /**
     * Holds a SyncManager2 in mode 0 and a TaskSource in mode 1; run casts it according to mode.
     */
    public final Object holder;
    /**
     * Holds an AtomicReference in mode 0, passed on to the fetch task, and a FirebaseInstanceId in
     * mode 1.
     */
    public final Object target;

    public final String subtype;

    public final String authorizedEntity;
    public final String scope;
    /**
     * inst, syncData and peer are stored in authorizedEntity, scope and subtype respectively.
     */
    public TokenFetchTask(SyncManager2 owner, AtomicReference reference, String inst, String syncData, String peer) {
        this.mode = 0;
        this.holder = owner;
        this.target = reference;
        this.authorizedEntity = inst;
        this.scope = syncData;
        this.subtype = peer;
    }

    /**
     * timing is stored in subtype.
     */
    public TokenFetchTask(FirebaseInstanceId instance, String authorizedEntity, String scope, TaskSource callback, String timing) {
        this.mode = 1;
        this.target = instance;
        this.authorizedEntity = authorizedEntity;
        this.scope = scope;
        this.holder = callback;
        this.subtype = timing;
    }

    @Override
    public final void run() {
        // Mode 1 falls under default, so any value other than 0 takes the token branch.
        switch (this.mode) {
            case 0: {
                WmcPerformanceListener client = ((ClientWrapper)
                        ((SyncManager2) this.holder).wrapper
                        ).getPerformanceListener();
                AtomicReference sink = (AtomicReference)this.target;
                String entity = this.authorizedEntity;
                String scopeValue = this.scope;
                String subtypeValue = (String)this.subtype;
                // Both checks run before the record is created and the task is executed.
                client.checkThread();
                client.checkInitialized();

                ParcelableRecord exchange = client.createRecord(false);

                ConditionalPropertiesFetchTask task = new ConditionalPropertiesFetchTask(client,
                        sink, entity, scopeValue, subtypeValue, exchange
                );

                client.execute(task);
            } break;
            default: {
                FirebaseInstanceId instance = (FirebaseInstanceId)this.target;
                // The local names are swapped relative to the fields: the local scope holds the
                // authorizedEntity field, and the local authorizedEntity holds the scope field.
                // The rest of this branch uses the locals.
                String scope = this.authorizedEntity;
                String authorizedEntity = this.scope;
                TaskSource callback = (TaskSource) this.holder;
                String timing = this.subtype;
                Objects.requireNonNull(instance);

                String instanceId = FirebaseInstanceId.j();
                TokenRecord cachedToken = FirebaseInstanceId.h(scope, authorizedEntity);

                // A new or joined request is needed when no cached record exists or its
                // needsRefresh check returns true; otherwise the cached token is returned directly
                // below.
                if (cachedToken == null || cachedToken.needsRefresh(instance.c.c())) {
                    int refreshPeriod = TokenRecord.refreshPeriod;
                    String cachedTokenValue = cachedToken == null ? null : cachedToken.token;

                    PendingRequests pending = instance.e;

                    Task t;
                    // Requests for the same key share one pending task
                    synchronized (pending){
                        // The key pairs the local scope, which holds the authorizedEntity field,
                        // with timing; equal pairs share one request.
                        Pair<String, String> pendingKey = new Pair<String, String>(scope, timing);

                        t = pending.pending.get(pendingKey);

                        if ( t != null ) {
                            // Level 3 is Log.DEBUG, and the capacity offset 29 is exactly the
                            // length of "Joining ongoing request for: ".
                            if (Log.isLoggable("FirebaseInstanceId", 3)) {
                                String valueOf = String.valueOf(pendingKey);
                                StringBuilder appendTo = new StringBuilder(valueOf.length() + 29);
                                appendTo.append("Joining ongoing request for: ")
                                        .append(valueOf);

                                Log.d("FirebaseInstanceId", appendTo.toString());
                            }
                        } else {
                            if (Log.isLoggable("FirebaseInstanceId", 3)) {
                                String valueOf = String.valueOf(pendingKey);
                                // 24 is the length of "Making new request for: ", so the builder
                                // is sized exactly for the message.
                                StringBuilder appendTo = new StringBuilder(valueOf.length() + 24);
                                appendTo.append("Making new request for: ")
                                        .append(valueOf);

                                Log.d("FirebaseInstanceId", appendTo.toString());
                            }
                            Task request = instance.d.e
                                    (instanceId, cachedTokenValue, scope, timing);

                            // The map stores the chained task, which is created on
                            // pending.executor with a PendingRequestRemover for this key, not the
                            // raw request.
                            Task t2 = request.j(pending.executor,
                                    new PendingRequestRemover(pending, pendingKey));

                            pending.pending.put(pendingKey, t2);
                            t = t2;
                        }
                    }

                    // This call is made after the lock is released, so a joining caller and a new
                    // caller each attach a TokenCompleteListener with their own callback and
                    // instance id.
                    t.b(instance.a, new TokenCompleteListener
                            (instance, scope, timing, callback, instanceId)
                    );
                    return;
                }

                // On a cache hit the callback's task receives the instance id paired with the
                // cached token, and no request is made.
                NamedValue bootstrapTask = new NamedValue(instanceId, cachedToken.token);
                callback.mTask.s(bootstrapTask
                );
            } break;
        }
    }
}
