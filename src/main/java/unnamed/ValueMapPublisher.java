/*
 * When a subscriber arrives, maps the stored value to a publisher and forwards that publisher's
 * signals. If the mapper throws or returns null, the subscriber gets an empty subscription
 * followed by the error. A publisher that is also a Callable is called directly: a value becomes a
 * single-value subscription, null completes at once, and an exception is delivered as an error
 * after fatal ones are rethrown.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Publisher that maps a single value to a publisher and subscribes to it.
 *
 */
public final class ValueMapPublisher<T, R> extends FlowableBase<R> {

    public final T value;
    public final MapFunction<? super T, ? extends SourcePublisher<? extends R>> mapper;

    public ValueMapPublisher(T value, MapFunction<? super T, ? extends SourcePublisher<? extends R>> mapper) {
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer2<? super R> s) {
        EmptySubscription empty = EmptySubscription.INSTANCE;
        SourcePublisher<? extends R> p;

        try {
            p = Objects.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
        } catch (Throwable e) {
            s.onSubscribe(empty);
            s.onError(e);
            return;
        }

        if (p instanceof Callable) {
            R v;

            try {
                v = ((Callable<R>)p).call();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                s.onSubscribe(empty);
                s.onError(ex);
                return;
            }

            if (v == null) {
                s.onSubscribe(empty);
                s.onComplete();
                return;
            }
            s.onSubscribe(new ScalarValueSubscription<R>(s, v));
        } else {
            p.subscribe(s);
        }
    }
}
