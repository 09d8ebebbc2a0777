package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * An atomic Throwable container that combines new Throwables with an already
 * contained one into a composite exception.
 */
public final class AtomicThrowable extends AtomicReference<Throwable> {
    private static final long serialVersionUID = 3949248817947090603L;

    /**
     * Atomically adds the exception, combining it with an already contained one.
     *
     * @param ex the exception to add
     * @return true if successful, false if the container has been terminated
     */
    public boolean addThrowable(Throwable ex) {
        Throwable terminated = ExceptionHelper.TERMINATED;

        Throwable current;
        // Compare-and-set loop: if another thread changes the value between get and compareAndSet,
        // it retries with the new value. Once terminated, every later add fails.
        do {
            current = get();
            Throwable sentinel = ExceptionHelper.TERMINATED;
            if (current == sentinel) {
                return false;
            }

            Throwable update;
            if (current == null) {
                update = ex;
            } else {
                update = new CompositeException(current, ex);
            }

            if (compareAndSet(current, update)) {
                return true;
            }
        } while (true);
    }

    /**
     * Atomically terminates the Throwable container and returns the contained
     * Throwable.
     *
     * @return the contained Throwable, null if there weren't any, or the terminal
     * marker if the container was already terminated
     */
    public Throwable terminate() {
        // Already terminated returns the marker without writing. Otherwise getAndSet returns
        // whatever was held at the swap, including throwables added after the first read.
        Throwable t = get();
        Throwable terminated = ExceptionHelper.TERMINATED;
        if (t == terminated) {
            return t;
        }
        t = getAndSet(ExceptionHelper.TERMINATED);
        return t;
    }
}
