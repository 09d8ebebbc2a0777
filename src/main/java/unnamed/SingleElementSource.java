/*
 * Turns an element source into a single-result source. Exactly one element leads to onSuccess, no
 * element gives NoSuchElementException, and a second element disposes upstream and gives
 * IllegalArgumentException. Each subscription gets its own SingleElementObserver, which holds the
 * value and a done flag so that at most one terminal signal reaches downstream.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleElementSource<T> extends BaseObservable<T> {
    public final ElementSource<? extends T> source;

    public static final class SingleElementObserver<T> implements SubscriberCallback<T>, DisposableResource {
        /**
         * Set at the first terminal decision. Afterwards further elements are dropped and errors
         * are sent to ReactiveUtils instead.
         */
        public boolean done;
        public final ResultObserver<? super T> downstream;
        public DisposableResource upstream;
        public T value;

        public SingleElementObserver(ResultObserver<? super T> downstream, T t) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(DisposableResource upstream) {
            // The upstream is stored, and this observer passed downstream, only when
            // isValidUpstream accepts the new upstream.
            if (DisposableResources.isValidUpstream(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (!this.done) {
                // A stored value means this is the second element, so the stream fails at once.
                // For example, elements A then B end with the error, and B is never kept.
                if (this.value != null) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    return;
                }
                this.value = value;
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (this.done) {
                // An error after termination can no longer reach downstream, so it is reported
                // globally.
                ReactiveUtils.reportError(throwable);
                return;
            }
            this.done = true;
            this.downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                Object localValue = this.value;
                // The value is cleared before emitting, so the observer no longer holds it after
                // completion.
                this.value = null;
                if (localValue == null) {
                    localValue = null;
                }
                if (localValue != null) {
                    this.downstream.onSuccess((T) localValue);
                } else {
                    this.downstream.onError(new NoSuchElementException());
                }
            }
        }

        @Override
        public void dispose() {
            // Relies on onSubscribe having stored an upstream first.
            this.upstream.dispose();
        }
    }

    public SingleElementSource(ElementSource<? extends T> source, T t) {
        this.source = source;
    }

    /**
     * Every subscriber gets a fresh observer. The source is cast to EmittingSource to subscribe
     * it.
     */
    @Override
    public void subscribeActual(ResultObserver<? super T> o) {
        ((EmittingSource) this.source).subscribe(new SingleElementObserver<>(o, null));
    }
}
