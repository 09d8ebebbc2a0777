/*
 * Serializes signals sent to a wrapped adapter from several threads: whichever caller sets
 * emitting under the lock delivers straight to source, while callers arriving during that delivery
 * append to a lazily created ObserverBuffer. onNext and onSubscribe then call drainQueue, which
 * passes buffered signals on until no buffer remains. done is volatile so termination can be seen
 * before taking the lock, and it is checked again inside it.
 */
package unnamed;

/**
 * Serialized emitter drains a queue in addition to emitting directly
 * to downstream observers.
 *
 * @param <T> the value type
 */
public final class SerializedEmitter<T> extends BaseGenericAdapter<T> {

    /** The source's adapter. */
    public final BaseGenericAdapter<T> source;
    /** The queue for draining. */
    public ObserverBuffer queue;
    /** Are we emitting. */
    public boolean emitting;
    /** Are we done. */
    public volatile boolean done;

    /**
     * Construct a serialized emitter.
     * @param source the source
     */
    public SerializedEmitter(BaseGenericAdapter<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super T> s) {
        // Subscribers attach to source directly; this wrapper only serializes the signals pushed
        // into it.
        source.subscribe(s);
    }

    /**
     * Drain the queue.
     */
    public void drainQueue() {
        for (;;) {
            ObserverBuffer q;
            // The buffer is detached under the lock and drained outside it, so other threads can
            // queue into a fresh buffer meanwhile; emitting is cleared in the same locked step
            // that finds no buffer, so no signal is left without a drainer.
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    break;
                }
                queue = null;
            }
            q.drainTo(source);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                ObserverBuffer q = queue;
                if (q == null) {
                    q = new ObserverBuffer(4);
                    queue = q;
                }
                // Once done is set, later onNext calls return before queuing, so COMPLETE is the
                // last signal added.
                q.add(NotificationLite.COMPLETE);
                return;
            }

            emitting = true;
        }
        source.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // A second terminal error cannot reach source and is reported through ReactiveUtils
            // instead.
            ReactiveUtils.reportError(t);
            return;
        }
        boolean reportError = false;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    ObserverBuffer q = queue;
                    if (q == null) {
                        q = new ObserverBuffer(4);
                        queue = q;
                    }
                    // the error replaces the first queued slot
                    ((Object[]) q.head)[0] = new NotificationLite.ErrorNotification(t);
                    return;
                }

                emitting = true;
            }
        }
        // reportError lets the report happen outside the lock.
        if (reportError) {
            ReactiveUtils.reportError(t);
            return;
        }
        source.onError(t);
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ObserverBuffer q = queue;
                if (q == null) {
                    q = new ObserverBuffer(4);
                    queue = q;
                }
                // Values arriving while another call is emitting are queued in arrival order.
                q.add(t);
                return;
            }

            emitting = true;
        }
        source.onNext(t);
        drainQueue();
    }

    @Override
    public void onSubscribe(CancellableRequest s) {
        // A subscription arriving after termination is cancelled rather than passed to source.
        boolean cancel = done;
        if (!cancel) {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        ObserverBuffer q = queue;
                        if (q == null) {
                            q = new ObserverBuffer(4);
                            queue = q;
                        }
                        q.add(new NotificationLite.SubscriptionNotification(s));
                        return;
                    }

                    emitting = true;
                }
            }
        }
        if (cancel) {
            s.cancel();
        } else {
            source.onSubscribe(s);
            drainQueue();
        }
    }
}
