/*
 * Reduces an upstream sequence to at most one value: the subscriber requests everything, keeps the
 * first item, and fails downstream with IllegalArgumentException as soon as a second item arrives.
 * On completion it emits the stored item, else the default value, else it either completes empty
 * or fails with NoSuchElementException, depending on failOnEmpty. The done flag makes every
 * callback after the first terminal event a no-op, and late errors go to ReactiveUtils.reportError
 * instead of downstream.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Signals the only item or a default item if the upstream is empty.
 *
 * @param <T> the value type
 */
public final class SingleElementOperator<T> extends UpstreamObservable<T, T> {

    public final T defaultValue;

    public final boolean failOnEmpty;

    public SingleElementOperator(UpstreamSource<T> source, T defaultValue,
            boolean failOnEmpty) {
        super(source);
        this.defaultValue = defaultValue;
        this.failOnEmpty = failOnEmpty;
    }

    @Override
    public void subscribeActual(DownstreamObserver<? super T> s) {
        // Each downstream subscription gets its own subscriber, so the stored value and the done
        // flag are never shared between subscribers.
        upstream.subscribe(new SingleElementSubscriber<T>(s, defaultValue, failOnEmpty));
    }

    public static final class SingleElementSubscriber<T> extends SingleValueSubscription<T> implements ReadyCallback<T> {

        private static final long serialVersionUID = -5526049321428043809L;

        public CancellableRequest upstream;

        public boolean done;

        public final T defaultValue;

        public final boolean failOnEmpty;

        public SingleElementSubscriber(DownstreamObserver<? super T> actual, T defaultValue,
                boolean failOnEmpty) {
            super(actual);
            this.defaultValue = defaultValue;
            this.failOnEmpty = failOnEmpty;
        }

        @Override
        public void cancel() {
            set(4);
            value = null;
            upstream.cancel();
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // A non-null stored value means one item has already arrived; for items A then B,
            // upstream is cancelled at B and only the error is signalled, never A.
            if (value != null) {
                done = true;
                upstream.cancel();
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }

            value = t;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ReactiveUtils.reportError(t);
                return;
            }

            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            
            done = true;

            T v = value;
            value = null;
            // An item from upstream takes precedence; defaultValue is used only when nothing
            // arrived before completion.
            if (v == null) {
                v = defaultValue;
            }
            if (v == null) {
                if (failOnEmpty) {
                    downstream.onError(new NoSuchElementException());
                } else {
                    downstream.onComplete();
                }
            } else {
                emitValue(v);
            }
        }
        
        @Override
        public void onSubscribe(CancellableRequest s) {
            if (SubscriptionUtils.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }
    }
}
