/*
 * A Disposable held in an atomic reference; dispose hands this holder to DisposableHelper.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {


    private static final long serialVersionUID = -754898800686245608L;


    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

}
