package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.EmptySubscription;
import org.reactivestreams.Subscriber;

public final class ErrorFlowable<T> extends Flowable<T> {

    /**
     * The supplier that generates the throwable to signal to Subscribers.
     */
    public final Callable<? extends Throwable> errorSupplier;

    /**
     * Construct a {@code ErrorFlowable} by wrapping the given supplied throwable.
     *
     * @param errorSupplier the throwable supplier to signal to Subscribers
     */
    public ErrorFlowable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    /**
     * The supplier is called once per subscriber, so each subscriber gets its own throwable.
     */
    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        Throwable error;
        try {
            error = Objects.requireNonNull(errorSupplier.call(),
                "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            error = e;
            Exceptions.throwIfFatal(e);
        }
        // onSubscribe must come before onError.
        observer.onSubscribe(EmptySubscription.INSTANCE);
        observer.onError(error);
    }
}
