package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

public final class CoroutineCancelUtils {
  // Cancels the job of the context, if there is one, without a cause.
  public static void cancelJob(CoroutineContext context, CancellationException cause, int mask, Object unused) {
    // A context without a job is left untouched.
    Job job = context.get(Job.Key);
    if (job != null)
      job.cancel(null);
  }
}
