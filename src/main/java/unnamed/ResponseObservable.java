/*
 * Adapts a stream of ApiResponse values into a stream of ErrorResult2 values, so that failures
 * reach the subscriber as data rather than as an error signal. Each subscription wraps the
 * downstream observer in a ResponseObserver. A response becomes a result holding it, and an
 * upstream error becomes a result holding the throwable, followed by completion.
 */
package unnamed;

import java.util.Objects;

public final class ResponseObservable<T> extends Observable<ErrorResult2<T>> {
    public final Observable<ApiResponse<T>> upstream;

    public ResponseObservable(Observable<ApiResponse<T>> upstream) {
        this.upstream = upstream;
    }

    @Override public void subscribeActual(SubscriberCallback<? super ErrorResult2<T>> observer) {
        upstream.subscribe(new ResponseObserver<>(observer));
    }

    public static class ResponseObserver<R> implements SubscriberCallback<ApiResponse<R>> {
        public final SubscriberCallback<? super ErrorResult2<R>> observer;

        public ResponseObserver(SubscriberCallback<? super ErrorResult2<R>> observer) {
            this.observer = observer;
        }

        @Override public void onSubscribe(Disposable disposable) {
            observer.onSubscribe(disposable);
        }

        @Override public void onNext(ApiResponse<R> response) {
            Objects.requireNonNull(response, "response == null");
            observer.onNext(new ErrorResult2<>(response, null));
        }

        /**
         * If emitting the error result throws, that throwable goes to onError instead and
         * completion is skipped. A throwable from onError passes through Exceptions.rethrowFatal
         * and is otherwise reported with the first one as a CompositeException.
         */
        @Override public void onError(Throwable throwable) {
            try {
                Objects.requireNonNull(throwable, "error == null");
                observer.onNext(new ErrorResult2<>(null, throwable));
            } catch (Throwable t) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.rethrowFatal(inner);
                    ReactiveUtils.reportError(new CompositeException(t, inner));
                }
                return;
            }
            observer.onComplete();
        }

        @Override public void onComplete() {
            observer.onComplete();
        }
    }
}
