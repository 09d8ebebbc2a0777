/*
 * Lets a handler decide what follows an upstream error. Each error from RetrySubscriber is pushed
 * into a signal processor, and the handler turns that error stream into a publisher. A
 * RepeatSubscriber wrapping the upstream subscribes to that publisher, while RetrySubscriber
 * forwards completion downstream.
 */
package unnamed;

import java.util.Objects;

public final class RetryWhenOperator<T> extends UpstreamObservable<T, T> {

    public final CheckedFunction<? super ReactiveSource<Throwable>, ? extends SignalPublisher<?>> retryHandler;

    public RetryWhenOperator(ReactiveSource<T> upstream, CheckedFunction<? super ReactiveSource<Throwable>, ? extends SignalPublisher<?>> handler) {
        super(upstream);
        this.retryHandler = handler;
    }

    @Override
    public void subscribeActual(Observer2<? super T> s) {
        SerializedSubscriber<T> serial = new SerializedSubscriber<>(s);
        SignalProcessor<Throwable> subject = new BufferedProcessor<>(8);

        SignalProcessor<Throwable> signaller;
        if (subject instanceof SerializedEmitter) {
            signaller = subject;
        } else {
            signaller = new SerializedEmitter<>(subject);
        }

        SignalPublisher<?> other;
        try {
            other = Objects.requireNonNull(this.retryHandler.apply(signaller), "handler returned a null Publisher");
        } catch (Throwable ex) {
            // Fatal errors are rethrown. Any other failure, including a null publisher from the
            // handler, reaches downstream as onError, after an empty subscription because
            // onSubscribe must come first.
            Exceptions.throwIfFatal(ex);
            s.onSubscribe(EmptySubscription.INSTANCE);
            s.onError(ex);
            return;
        }

        RepeatSubscriber<T> parent = new RepeatSubscriber<>(this.upstream);
        RetrySubscriber<T> subscriber = new RetrySubscriber<>(serial, signaller, parent);
        // This link is set, and downstream receives its subscription, before the handler's
        // publisher is subscribed, and parent.onNext(0) runs last.
        parent.mainSubscriber = subscriber;

        s.onSubscribe(subscriber);

        other.subscribe(parent);

        parent.onNext(0);
    }

    public static final class RetrySubscriber<T> extends CountingSubscriber<T, Throwable> {

        private static final long serialVersionUID = -2680129890138081029L;

        public RetrySubscriber(Observer2<? super T> actual, SignalProcessor<Throwable> signaller, CancellableRequest subscription) {
            super(actual, signaller, subscription);
        }

        @Override
        public void onComplete() {
            upstream.cancel();
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            // The outstanding request count is zeroed and recorded as produced. One item is then
            // requested through upstream before the error reaches the mapper.
            setSubscription(EmptySubscription.INSTANCE);
            long r = requested;
            if (r != 0L) {
                requested = 0L;
                produced(r);
            }
            upstream.request(1);
            mapper.onNext(t);
        }
    }

}
