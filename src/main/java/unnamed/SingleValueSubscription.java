package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Subscription that emits at most a single value, either on request or through fusion.
 * <p>
 * States: 0 no request and no value, 1 no request with value, 2 requested without value,
 * 3 requested with value, 4 cancelled, 8 fused and empty, 16 fused with value, 32 fused and consumed.
 */
public class SingleValueSubscription<T> extends NonOfferingSubscriber<T> {
    private static final long serialVersionUID = -2151279923272604993L;

    public final Observer2<? super T> downstream;

    public T value;

    public SingleValueSubscription(Observer2<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final int requestFusion(int mode) {
        // Only the async mode bit (2) is accepted. The state moves to 8 so emitValue and poll
        // switch to the fused path; any other mode gets 0, meaning no fusion.
        if ((mode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }

    public final void emitValue(T value) {
        int st = get();
        do {
            if (st == 8) {
                // fused: store the value and signal its availability
                this.value = value;
                lazySet(16);
                Observer2<? super T> downstream = this.downstream;
                downstream.onNext(value);
                // onNext may cancel; onComplete is then skipped.
                if (get() != 4) {
                    downstream.onComplete();
                }
                return;
            }
            if ((st & ~2) != 0) {
                // cancelled or already holding a value
                return;
            }
            if (st == 2) {
                // requested: the value can be emitted right away
                lazySet(3);
                Observer2<? super T> downstream = this.downstream;
                downstream.onNext(value);
                if (get() != 4) {
                    downstream.onComplete();
                }
                return;
            }
            // no request yet: store the value until one arrives
            this.value = value;
            // The CAS fails if a request (0 to 2) or cancel (4) raced in. The loop then re-reads
            // the state and retries.
            if (compareAndSet(0, 1)) {
                return;
            }
            st = get();
        } while (st != 4);
        // Reached only after cancellation, so the stored value is dropped.
        this.value = null;
    }

    /**
     * Moves to the cancelled state (4), so a value emitted later is not delivered, and drops any
     * held value.
     */
    @Override
    public void cancel() {
        set(4);
        value = null;
    }

    @Override
    public final void clear() {
        lazySet(32);
        value = null;
    }

    @Override
    public final boolean isEmpty() {
        // Only state 16 holds an unread value; fused-empty (8) and consumed (32) both report
        // empty.
        return get() != 16;
    }

    @Nullable
    @Override
    public final T poll() {
        if (get() == 16) {
            lazySet(32);
            T v = value;
            value = null;
            return v;
        }
        return null;
    }

    @Override
    public final void request(long n) {
        // Requests failing isValidRequest are ignored. Any amount that passes counts as a request
        // for the one value.
        if (SubscriptionHelper.validate(n)) {
            do {
                int st = get();
                if ((st & ~1) != 0) {
                    // cancelled or already requested
                    return;
                }
                if (st == 1) {
                    // Winning 1 to 3 makes this call the sole deliverer of the stored value.
                    // Losing means another thread changed the state first.
                    if (compareAndSet(1, 3)) {
                        T v = value;
                        if (v != null) {
                            this.value = null;
                            Observer2<? super T> downstream = this.downstream;
                            downstream.onNext(v);
                            if (get() != 4) {
                                downstream.onComplete();
                            }
                        }
                    }
                    return;
                }
            } while (!compareAndSet(0, 2));
        }
    }

}
