/*
 * Supplies two shared executors: one that posts work to the main thread's looper, and a worker
 * executor built from DirectExecutor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class ThreadExecutors {

  public static final Executor MAIN_THREAD_EXECUTOR = new MainThreadExecutor();
  public static final Executor WORKER_EXECUTOR = new DirectExecutor();

  public static final class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(@NonNull Runnable runnable) {
      // post always queues the runnable, even when called on the main thread, so it runs later
      // rather than inline.
      handler.post(runnable);
    }
  }
}
