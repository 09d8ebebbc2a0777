/*
 * Turns a Publisher into an ObservableBase. Each subscribeActual subscribes a new
 * SubscriberAdapter, which forwards onNext, onError and onComplete to the downstream unchanged.
 * The adapter is also the downstream's CancellableRequest, so cancelling disposes the Disposable
 * received from the source, and asking for more items changes nothing.
 */
package unnamed;

public final class PublisherAdapter<T> extends unnamed.ObservableBase<T> {

    public final unnamed.Publisher<T>      source;

    public PublisherAdapter(Publisher<T> source) {
        this.source = source;
    }



    @Override
    public void subscribeActual(DownstreamSubscriber<? super T> s) {
        source.subscribe(new PublisherAdapter.SubscriberAdapter<T>(s));
    }


    public static final class SubscriberAdapter<T> implements SubscriberCallback<T>, CancellableRequest {

        public final DownstreamSubscriber<? super T>          downstream;

        public Disposable subscription;

        public SubscriberAdapter(DownstreamSubscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable s) {
            this.subscription = s;
            // Stored before the downstream sees this adapter, so cancel works even from inside
            // downstream.onSubscribe.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            // ignored
        }

        @Override
        public void cancel() {
            // Requires onSubscribe to have run first, because it stores the Disposable used here.
            subscription.dispose();
        }
    }
}
