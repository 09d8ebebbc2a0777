/*
 * Predicate over a WmcTask that returns a boxed true when the task's runnable equals the target
 * Runnable. Any argument that is not a WmcTask throws on the cast.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class TargetMatcher implements Function1 {
	public final Runnable target;

	@Override
	public final Object invoke(Object object) {
		Runnable task = target;
		WmcTask it = (WmcTask) object;
		return it.runnable.equals(task);
	}

	public TargetMatcher(Runnable task) {
		target = task;
	}
}
