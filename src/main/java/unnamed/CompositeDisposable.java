package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * A Disposable container that allows adding and removing Disposables and disposes them all
 * when this container is disposed.
 */
public final class CompositeDisposable implements Disposable, MessageFilter {

    public List<Disposable> disposables;
    public volatile boolean disposed;

    /**
     * Check if the given Disposable is present in the container and remove it without calling
     * its <code>dispose()</code> method.
     * @param disposable the Disposable to remove, not null
     * @return true if the Disposable was removed
     * @throws NullPointerException if {@code disposable == null}
     */
    @Override
    public boolean matches(Disposable disposable) {
        // The null check comes before the disposed check, so a null argument is rejected even
        // after disposal.
        Objects.requireNonNull(disposable, "Disposable item is null");
        // Lock-free fast path on the volatile flag. It is checked again under the lock because
        // dispose() may run in between.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> list = disposables;
            // The list stays null until the first add. The removed item is not disposed; the
            // caller takes it over.
            if (list != null && list.remove(disposable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the given Disposable item if not disposed yet, otherwise disposes it.
     *
     * @param disposable the Disposable to add
     * @return true if successful, false if the container has been disposed
     */
    public boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> list = disposables;
                    // The list is created lazily, so a container that is never filled allocates
                    // nothing.
                    if (list == null) {
                        list = new LinkedList<>();
                        disposables = list;
                    }
                    list.add(disposable);

                    return true;
                }
            }
        }
        // Reached only once the container is disposed. The item is disposed here so it is not left
        // alive with no owner.
        disposable.dispose();
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the list detached under the same lock. Any later add() then
            // disposes its own item, and the loop below can run outside the lock.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        if (set != null) {
            List<Throwable> errors = null;
            // One failing dispose does not stop the others. Every item is disposed, and the errors
            // are collected and reported.
            for (Disposable o : set) {
                try {
                    o.dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
            if (errors != null) {
                // A single failure is rethrown wrapped. Several failures are combined into one
                // CompositeException.
                if (errors.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }
}
