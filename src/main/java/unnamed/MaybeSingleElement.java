/*
 * Adapts a source into a single result: the observer keeps the first element, fails when a second
 * arrives, and on completion delivers the stored element or a NoSuchElementException.
 * subscribeActual passes null as the default, so an empty source ends in that error.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Emits the only element of the source, or an error if the source is empty or emits more than
 * one element.
 *
 * @param <T> the element type
 */
public final class MaybeSingleElement<T> extends SingleSourceBase<T> implements FuturePromiseCombiner<T> {

    public final FlowableSource<T> source;

    public MaybeSingleElement(final FlowableSource<T> source, final T defaultValue) {
        this.source = source;
    }

    @Override
    public FlowableSource<T> toObservable() {
        return new SingleElementOperator<>(source, null, true);
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new SingleElementObserver<>(observer, null));
    }

    /**
     * The done flag makes the first terminal outcome final. Events after it are dropped, except
     * errors, which go to ErrorReporter.
     */
    public static final class SingleElementObserver<T> implements ReadyCallback<T>, Releasable {

        public CancellableRequest upstream;

        public final T defaultValue;

        public final ResultObserver<? super T> actual;

        public boolean done;
        public T value;

        public SingleElementObserver(final ResultObserver<? super T> actual, final T defaultValue) {
            this.actual = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionUtils.CANCELLED;
        }

        @Override
        public void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;

            this.upstream = SubscriptionUtils.CANCELLED;
            // The value is cleared before emitting, and the default is used only when no element
            // arrived. If both are null, the observer gets NoSuchElementException.
            T valueT = this.value;
            this.value = null;
            if (valueT == null) {
                valueT = this.defaultValue;
            }
            if (valueT != null) {
                this.actual.onSuccess(valueT);
            } else {
                this.actual.onError(new NoSuchElementException());
            }
        }

        @Override
        public void onError(final Throwable t) {
            if (this.done) {
                ErrorReporter.report(t);
                return;
            }
            this.done = true;
            this.upstream = SubscriptionUtils.CANCELLED;
            this.actual.onError(t);
        }

        @Override
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            // A second element ends the sequence at once: upstream is cancelled and this error
            // replaces any later completion, which done then ignores.
            if (this.value != null) {
                this.done = true;
                this.upstream.cancel();
                this.upstream = SubscriptionUtils.CANCELLED;
                this.actual.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            this.value = t;
        }

        @Override
        public void onSubscribe(CancellableRequest request) {
            // Accepts the request only if validate allows it, then asks for Long.MAX_VALUE so the
            // source is never held back. No more than two elements are ever inspected.
            if (SubscriptionUtils.validate(this.upstream, request)) {
                this.upstream = request;
                this.actual.onSubscribe(this);
                request.request(Long.MAX_VALUE);
            }
        }
    }
}
