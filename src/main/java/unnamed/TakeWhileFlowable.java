/*
 * Forwards items from a source until the first item that fails a predicate, then cancels the
 * source and completes. Each subscription gets its own PredicateSubscriber, which passes itself
 * downstream as the subscription, forwards request and cancel unchanged to the stored upstream,
 * and tests each item. A done flag ends the stream once; after that, items are dropped and late
 * errors go to ReactiveUtils.reportError. Example: with x < 3 over 1, 2, 3, 4, downstream sees 1
 * and 2, then completion on 3.
 */
package unnamed;

public final class TakeWhileFlowable<T> extends UpstreamObservable<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public static final class PredicateSubscriber<T> implements ReadyCallback<T>, CancellableRequest {
        public final Observer2<? super T> downstream;
        public final ThrowingPredicate<? super T> predicate;
        public CancellableRequest upstream;
        /**
         * Set by the first terminal event, whether it comes from the source or from a failed or
         * throwing test.
         */
        public boolean done;

        public PredicateSubscriber(Observer2<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ReactiveUtils.reportError(t);
            }
            else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            boolean b;
            try {
                b = predicate.test(t);
            }
            catch (Throwable e) {
                ErrorChecks.throwIfFatal(e);

                // Cancelling comes before onError so the source stops before downstream sees the
                // predicate's exception.
                upstream.cancel();

                onError(e);
                return;
            }

            // The stream completes as soon as the predicate no longer holds
            if (b) {
                downstream.onNext(t);
            } else {
                done = true;
                upstream.cancel();
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(CancellableRequest s) {
            if (SubscriptionUtils.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }
    }

    public TakeWhileFlowable(FlowableSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer2<? super T> s) {
        source.subscribe(new PredicateSubscriber<>(s, predicate));
    }
}
