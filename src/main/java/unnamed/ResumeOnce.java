/*
 * Continuation wrapper that lets a result arrive either before or after the coroutine suspends,
 * and resumes the wrapped continuation at most once. The _decision field, changed atomically,
 * records which came first: 0 undecided, 1 suspended, 2 resumed. A result arriving while undecided
 * only moves the state to 2 and does not dispatch. A result arriving after suspension is
 * dispatched through the intercepted continuation. A second resume fails.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public final class ResumeOnce<T> extends ResumableContinuation<T> {
  /**
   * Field updater that lets compareAndSet act on the volatile _decision without a separate atomic
   * object per instance.
   */
  public static final AtomicIntegerFieldUpdater DECISION_UPDATER =
      AtomicIntegerFieldUpdater.newUpdater(
          ResumeOnce.class, "_decision");
  // 0 = undecided, 1 = suspended, 2 = resumed
  public volatile int _decision = 0;

  public ResumeOnce(
      @androidx.annotation.NonNull CoroutineContext context,
      @androidx.annotation.NonNull Continuation<? super T> uCont) {
    super(context, uCont);
  }

  @Override
  public void resumeWithResult(@androidx.annotation.Nullable Object result) {
    boolean resumedBeforeSuspend;
    decide:
    while (true) {
      switch (_decision) {
        case 0:
          // Winning the 0 to 2 race records that the result came before suspension, so nothing is
          // dispatched here.
          if (DECISION_UPDATER.compareAndSet(this, 0, 2)) {
            resumedBeforeSuspend = true;
            break decide;
          }
          // Lost the race because another thread changed _decision; loop and re-read the new
          // state.
          break;
        // State 1 means the coroutine has already suspended, so the result must be dispatched to
        // resume it.
        case 1:
          resumedBeforeSuspend = false;
          break decide;
        default:
          // Any other value, in practice 2, means a result was already accepted, so a second
          // resume throws.
          throw new IllegalStateException("Already resumed".toString());
      }
    }
    if (resumedBeforeSuspend) {
      return;
    }
    // Resumes through the intercepted form of the wrapped continuation, with the result first
    // passed through CompletionStates.recoverResult, using mode 2.
    DispatchedContinuations.resumeCancellableWith(
        IntrinsicsKt__IntrinsicsJvmKt.intercepted(continuation),
        CompletionStates.recoverResult(result, continuation), null, 2);
  }

  @Override
  public void dispatchResume(@androidx.annotation.Nullable Object result) {
    // Dispatching goes through the same once-only decision as a direct resume.
    resumeWithResult(result);
  }
}
