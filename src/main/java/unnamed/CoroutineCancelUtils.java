package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineCancelUtils {
  // Cancels the job of the context, if there is one, without a cause.
  public static void cancelJob(CoroutineContext context, CancellationException cause, int mask, Object unused) {
    // A context without a job is left untouched.
    CoroutineJob job = context.get(CoroutineJob.JOB_KEY);
    if (job != null)
      job.cancel(null);
  }
}
