package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Implementation of {@link ResumableContinuation} to transform
 * a {@link Continuation} using undispatched delivery
 */
public final class CoroutineResumer<T> extends ResumableContinuation<T> {

	/**
	 * Public constructor
	 * @param context Continuation context
	 * @param continuation Continuation to transform
	 */
	public CoroutineResumer(@NonNull CoroutineContext context, @NonNull Continuation<? super T> continuation) {
		super(context, continuation);
	}

	/**
	 * Implementation to resume continuation using undispatched delivery
	 * @param result The result to resume the continuation with
	 */
	@Override
	public void resumeWithResult(@Nullable Object result) {
		// The raw result is converted into the Result form that resumeWith expects.
		Object outcome = CoroutineResultKt.toResult(result, continuation);
		CoroutineContext ctx = continuation.getContext();
		// The continuation's thread-context elements are installed for the resume. The finally
		// block restores them even if resumeWith throws.
		Object oldState = ThreadContextHelper.updateThreadContext(ctx, null);

		try {
			continuation.resumeWith(outcome);
			Unit unit = Unit.INSTANCE;
		} finally {
			ThreadContextHelper.restoreThreadContext(ctx, oldState);
		}
	}

}
