/*
 * Waits to subscribe to a ResultSource until run() is called, then relays the source's success or
 * error unchanged to the downstream observer. The inherited AtomicReference holds the upstream
 * Disposable set in onSubscribe. dispose() clears both that reference and the separate task
 * holder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DelayedSubscription<T> extends AtomicReference<Disposable> implements ResultObserver<T>, Disposable, Runnable {
    private static final long serialVersionUID = 7000911171163930287L;
    public final ResultObserver<? super T> downstream;
    public final ResultSource<? extends T> source;
    /**
     * A second disposable held next to the upstream one. dispose() clears both.
     */
    public final AtomicDisposable task;

    public DelayedSubscription(ResultObserver<? super T> resultObserver, ResultSource<? extends T> resultSource) {
        this.downstream = resultObserver;
        this.source = resultSource;
        this.task = new AtomicDisposable();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.set(this, disposable);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
        this.task.dispose();
    }

    @Override
    public void onError(Throwable th) {
        // Errors and values pass straight through, with no mapping or retry.
        this.downstream.onError(th);
    }

    @Override
    public void onSuccess(T t) {
        this.downstream.onSuccess(t);
    }

    @Override
    public void run() {
        // The subscription starts only here, so nothing reaches downstream until this Runnable is
        // run.
        this.source.subscribe(this);
    }
}
