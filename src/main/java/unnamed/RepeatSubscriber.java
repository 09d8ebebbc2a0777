/*
 * Resubscribes source to mainSubscriber each time a trigger signal arrives through onNext. An
 * error or completion of the trigger cancels mainSubscriber and forwards that terminal event to
 * its downstream. The AtomicInteger base counts pending signals so that only one thread runs the
 * resubscribe loop at a time.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class RepeatSubscriber<T, U> extends AtomicInteger implements ReadyCallback<Object>, CancellableRequest {
    private static final long serialVersionUID = 2827772011130406689L;
    /**
     * Not set by the constructor; it must be assigned before any signal arrives, because onError
     * and onComplete dereference it.
     */
    public CountingSubscriber<T, U> mainSubscriber;
    public final SourceObservable<T> source;
    public final AtomicReference<CancellableRequest> upstream = new AtomicReference<>();
    public final AtomicLong requested = new AtomicLong();

    public RepeatSubscriber(SourceObservable<T> sourceObservable) {
        this.source = sourceObservable;
    }

    @Override
    public void onSubscribe(CancellableRequest c) {
        SubscriptionUtils.setOnce(this.upstream, this.requested, c);
    }

    @Override
    public void onNext(Object t) {
        // Only the caller that moves the counter up from 0 runs the loop, and other signals just
        // raise the count. For example, one extra signal during a pass makes decrementAndGet
        // return 1, which causes one more subscribe.
        if (getAndIncrement() == 0) {
            do {
                // Once upstream holds CANCELLED, the loop exits without subscribing again.
                if (this.upstream.get() != SubscriptionUtils.CANCELLED) {
                    this.source.subscribe(this.mainSubscriber);
                } else {
                    return;
                }
            } while (decrementAndGet() != 0);
        }
    }

    @Override
    public void onError(Throwable e) {
        this.mainSubscriber.cancel();
        this.mainSubscriber.downstream.onError(e);
    }

    @Override
    public void onComplete() {
        this.mainSubscriber.cancel();
        this.mainSubscriber.downstream.onComplete();
    }

    @Override
    public void request(long n) {
        // Demand is routed to the trigger upstream through the shared requested counter.
        SubscriptionUtils.request(this.upstream, this.requested, n);
    }

    @Override
    public void cancel() {
        SubscriptionUtils.cancel(this.upstream);
    }
}
