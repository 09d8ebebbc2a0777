/*
 * Wraps a downstream observer so that onNext, onError and onComplete calls reach it one at a time.
 * The caller that takes the emitting flag delivers directly; calls arriving meanwhile are stored
 * in pendingQueue, and the onNext caller holding the flag drains that queue into the downstream.
 * Once terminated is set, later signals are dropped, and a late error goes to
 * ReactiveUtils.reportError. It also acts as the downstream's subscription, forwarding request and
 * cancel to upstream, which onSubscribe must set first.
 */
package unnamed;

public final class SerializedSubscriber<T> implements ReadyCallback<T>, CancellableRequest {
    public final Observer2<? super T> downstream;

    public CancellableRequest upstream;

    /**
     * True while some thread is delivering to downstream; read and written under the lock on this.
     */
    public boolean emitting;
    public ObserverBuffer pendingQueue;

    /**
     * Volatile so the unlocked check at the start of each signal can skip work after termination;
     * it is checked again under the lock.
     */
    public volatile boolean terminated;


    public SerializedSubscriber(Observer2<? super T> actual) {
        this.downstream = actual;
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }


    @Override
    public void onComplete() {

        if (terminated) {
            return;
        }

        synchronized (this) {
            if (terminated) {
                return;
            }
            // Another thread is delivering, so completion is queued for it and terminated is left
            // unset, so later signals still queue behind it.
            if (emitting) {
                ObserverBuffer q = pendingQueue;
                if (q == null) {
                    q = new ObserverBuffer(4);
                    pendingQueue = q;
                }
                q.add(NotificationLite.COMPLETE);
                return;
            }
            terminated = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {

        // Errors after termination are not dropped silently but sent to the global error reporter.
        if (terminated) {
            ReactiveUtils.reportError(t);
            return;
        }

        boolean reportError;
        synchronized (this) {
            if (terminated) {
                reportError = true;
            } else {
                reportError = false;
                // Marked terminated before queueing, so no later signal is accepted.
                terminated = true;
                if (emitting) {
                    ObserverBuffer q = pendingQueue;
                    if (q == null) {
                        q = new ObserverBuffer(4);
                        pendingQueue = q;
                    }
                    // the error replaces the first queued slot
                    ((Object[]) q.head)[0] = new NotificationLite.ErrorNotification(t);
                    return;
                }
                emitting = true;
            }
        }
        if (reportError) {
            ReactiveUtils.reportError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onNext(T t) {

        if (terminated) {
            return;
        }
        // A null item cancels upstream and is turned into a NullPointerException error.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (terminated) {
                return;
            }
            if (emitting) {
                ObserverBuffer q = pendingQueue;
                if (q == null) {
                    q = new ObserverBuffer(4);
                    pendingQueue = q;
                }
                q.add(t);
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock, so downstream code never runs while holding it.
        downstream.onNext(t);

        // Takes the whole queue under the lock and delivers it outside; emitting is cleared only
        // when no queue is left, and the loop stops without clearing it when drainTo returns true.
        for (; ; ) {
            ObserverBuffer q;
            synchronized (this) {
                q = pendingQueue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                pendingQueue = null;
            }

            if (q.drainTo(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onSubscribe(CancellableRequest s) {
        // The subscription is stored and this wrapper passed downstream only when
        // SubscriptionUtils.validate accepts the current and new subscription.
        if (SubscriptionUtils.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    /**
     * Demand from downstream goes straight to upstream; no buffering limit is applied here.
     */
    @Override
    public void request(long n) {
        upstream.request(n);
    }

}
