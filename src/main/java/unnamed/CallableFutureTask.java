/*
 * Runs a wrapped Runnable as a Callable that always returns null, and records the running thread
 * while it runs.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableFutureTask extends FutureDisposable implements Callable {
    private static final long serialVersionUID = 1811839108042568751L;

    public CallableFutureTask(Runnable runnable) {
        super(runnable);
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        // Whether the task returns or throws, the state is set to FINISHED and runner is cleared
        // before the result or exception leaves call; a thrown Throwable is rethrown unchanged.
        this.runner = Thread.currentThread();
        try {
            this.task.run();
            lazySet(FINISHED);
            this.runner = null;
            return null;
        } catch (Throwable th) {
            lazySet(FINISHED);
            this.runner = null;
            throw th;
        }
    }
}
