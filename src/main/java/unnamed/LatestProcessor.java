/*
 * An operator that takes every item from upstream but keeps only the newest one in a single-slot
 * AtomicReference. It hands that item on only when the downstream has outstanding request. A new
 * item replaces one not yet delivered, so a slow consumer gets the latest value and skips the ones
 * in between. Items, terminal signals, requests and cancellation all go through drain, which uses
 * the inherited AtomicInteger as a work-in-progress counter so that only one thread emits at a
 * time and signals that arrive during a pass cause another pass. Terminal signals go out only
 * through checkTerminated.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hold a single value that is dropped based on request amount of the Subscribers.
 *
 * @param <T> the value type
 */
public final class LatestProcessor<T> extends UpstreamObservable<T, T> {

    /**
     * Constructor.
     *
     * @param parent the upstream source.
     */
    public LatestProcessor(FlowSource<T> parent) {
        super(parent);
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer2) {
        LatestSubscriber<T> parent = new LatestSubscriber<>(observer2);
        this.upstream.subscribe(parent);
    }

    public static final class LatestSubscriber<T>
            extends AtomicInteger
            implements FlowSubscriber<T>, CancellableRequest {
        private static final long serialVersionUID = 163080509307634843L;

        public final Observer2<? super T> downstream;

        public final AtomicLong requested;

        /**
         * The single slot; null means no item is waiting.
         */
        public final AtomicReference<T> queue;

        public CancellableRequest upstream;

        public volatile boolean cancelled;

        public volatile boolean done;
        /**
         * error is written before the volatile done is set, so a drain that reads done as true
         * also sees the error.
         */
        public Throwable error;

        public LatestSubscriber(Observer2<? super T> downstream) {
            this.downstream = downstream;
            this.requested = new AtomicLong();
            this.queue = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(CancellableRequest subscription) {
            if (SubscriptionUtils.validateSubscription(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Upstream is asked for everything at once, because excess items are absorbed by
                // overwriting the slot rather than buffered.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // The new value replaces any waiting one before drain runs, so an undelivered older
            // value is lost.
            queue.lazySet(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionUtils.validateRequest(n)) {
                BackpressureUtils.addCapped(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                upstream.cancel();

                // With no drain running, the slot is cleared here. Otherwise the running drain
                // sees cancelled in checkTerminated and clears it. In both cases the counter stays
                // raised, so later drain calls return at once.
                if (getAndIncrement() == 0) {
                    queue.lazySet(null);
                }
            }
        }

        public void drain() {
            // Only the caller that raises the counter from 0 emits. Other callers only increment
            // it, which tells the running drain to loop again.
            if (getAndIncrement() != 0) {
                return;
            }

            Observer2<? super T> requestSubscription = downstream;
            AtomicLong requested = this.requested;
            AtomicReference<T> queue = this.queue;

            // missed counts the signals this pass accounts for. For example, if the counter is 1
            // on entry and two onNext calls raise it to 3 during the pass, addAndGet(-1) leaves 2,
            // so the loop runs again with missed=2 and then exits at 0.
            int missed = 1;
            for (;;) {

                long requests2 = 0L;

                while (requests2 != requested.get()) {
                    boolean done = this.done;
                    // getAndSet takes the value and empties the slot in one step, so each value is
                    // delivered at most once.
                    T v = queue.getAndSet(null);

                    boolean empty = v == null;

                    if (checkTerminated(done, empty, requestSubscription, queue)) {
                        return;
                    }

                    if (empty) {
                        // An empty slot ends the pass even when request remains, because the slot
                        // never holds more than one value.
                        break;
                    }

                    requestSubscription.onNext(v);

                    requests2++;
                }

                if (requests2 == requested.get()) {
                    // done is read before the slot is checked, so a value stored before completion
                    // is still seen. This check lets completion go out even when no request is
                    // left.
                    boolean done = this.done;
                    boolean empty = queue.get() == null;

                    if (checkTerminated(done, empty, requestSubscription, queue)) {
                        return;
                    }
                }

                if (requests2 != 0) {
                    // The number of values delivered in this pass is taken off the outstanding
                    // request.
                    BackpressureUtils.decrementRequested(requested, requests2);
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        public boolean checkTerminated(boolean done, boolean empty,
                                Observer2<?> subscriber, AtomicReference<T> q) {
            if (cancelled) {
                // Cancellation wins over any terminal signal, and the pending value is dropped so
                // it is not held.
                q.lazySet(null);
                return true;
            }

            if (done) {
                Throwable e = error;
                // An error is sent at once and drops any pending value, while completion waits
                // until the slot is empty.
                if (e != null) {
                    q.lazySet(null);
                    subscriber.onError(e);
                    return true;
                } else if (empty) {
                    subscriber.onComplete();
                    return true;
                }
            }

            return false;
        }
    }
}
