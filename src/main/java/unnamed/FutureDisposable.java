/*
 * Ties a Runnable's Future to a disposable handle by keeping the Future in an atomic reference.
 * Two sentinel values can replace that Future to mark the work finished or disposed.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
  private static final long serialVersionUID = 1811839108042568751L;
  public static final FutureTask<Void> FINISHED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
  public static final FutureTask<Void> DISPOSED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
  public final Runnable task;
  public Thread runner;

  public FutureDisposable(Runnable task) {
    this.task = task;
  }

  /**
   * Loops on compare-and-set so a concurrent dispose is not lost. If disposal won first, the new
   * Future is cancelled at once, with interruption unless the caller is the runner thread.
   */
  public final void setFuture(Future<?> f) {
    for (;;) {
      Future<?> a = get();
      if (a == FINISHED) {
        break;
      } else
      if (a == DISPOSED) {
        f.cancel(runner != Thread.currentThread());
        break;
      }
      if (compareAndSet(a, f)) {
        break;
      }
    }
  }

  @Override
  public final void dispose() {
    Future<?> f = get();
    // Only the caller whose swap to DISPOSED succeeds cancels the Future. Null means no Future was
    // set yet.
    if (f != FINISHED && f != DISPOSED && compareAndSet(f, DISPOSED)) {
      if (f != null) {
        f.cancel(runner != Thread.currentThread());
      }
    }
  }
}
