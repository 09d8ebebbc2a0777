/*
 * Adapts a Call2 into an Observable that, on each subscription, runs the call synchronously on the
 * subscribing thread, emits its single ApiResponse and then completes. Disposing cancels that
 * subscription's call and stops any further signals. A failure goes to onError unless the stream
 * has already terminated or been disposed.
 */
package unnamed;

public final class CallObservable<T> extends Observable<ApiResponse<T>> {
    public final Call2<T> call;

    public CallObservable(Call2<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super ApiResponse<T>> observer) {
        // Each subscription executes its own copy of the call.
        Call2<T> call = this.call.cloneCall();
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        // The observer may dispose inside onSubscribe; in that case the call is never executed.
        if (disposable.disposed) {
            return;
        }

        boolean terminated = false;
        try {
            ApiResponse<T> response = call.execute();
            if (!disposable.disposed) {
                observer.onNext(response);
            }
            if (!disposable.disposed) {
                // Set before onComplete so that an exception thrown by onComplete goes to
                // RxJavaPlugins instead of producing a second terminal onError.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.disposed) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    // The call's error and the observer's own onError failure are reported
                    // together.
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    public static final class CallDisposable implements Disposable {
        public final Call2<?> call;
        /**
         * Volatile so that a dispose on another thread is seen by the thread executing the call.
         */
        public volatile boolean disposed;

        public CallDisposable(Call2<?> call) {
            this.call = call;
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }
    }
}
