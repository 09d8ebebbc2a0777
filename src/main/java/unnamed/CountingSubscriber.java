/*
 * Forwards items downstream while counting how many it has passed on, as a subscription arbiter
 * whose cancel also reaches a separate upstream request. The mapper is only stored here for
 * subclasses. Subscriptions received in onSubscribe are handed to the arbiter.
 */
package unnamed;

public abstract class CountingSubscriber<T, U> extends SubscriptionArbiter implements ReadyCallback<T> {

    private static final long serialVersionUID = -5604623027276966720L;

    public final Observer2<? super T> downstream;
    public final SignalProcessor<U> mapper;
    public final CancellableRequest upstream;
    /** The number of items passed downstream. */
    public long requested;

    public CountingSubscriber(Observer2<? super T> actual, SignalProcessor<U> mapper, CancellableRequest receiver) {
        super(false);
        this.downstream = actual;
        this.mapper = mapper;
        this.upstream = receiver;
    }

    @Override
    public final void cancel() {
        // Cancels the arbitrated subscription first and then the upstream request, so both sources
        // stop.
        super.cancel();
        upstream.cancel();
    }

    @Override
    public final void onNext(T t) {
        // Counts the item before forwarding it.
        requested++;
        downstream.onNext(t);
    }

    @Override
    public final void onSubscribe(CancellableRequest s) {
        setSubscription(s);
    }

}
