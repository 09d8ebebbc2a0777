/*
 * Observable that gives each subscriber a no-op disposable and then, once, the value fixed at
 * construction.
 */
package unnamed;

public final class SingleValueSource<T> extends BaseObservable<T> {

    public final T v;

    public SingleValueSource(T value) {
        v = value;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        s.onSubscribe(NoOpDisposable.INSTANCE);
        s.onSuccess(v);
    }
}
