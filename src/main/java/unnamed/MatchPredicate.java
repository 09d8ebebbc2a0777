/*
 * A Kotlin predicate that is true when a WmcTask's runnable equals the runnable given at
 * construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class MatchPredicate implements Function1 {
	public final Runnable target;

	@Override
	public final Object invoke( Object target2) {
		Runnable tar = target;
		return ((WmcTask) target2).runnable.equals(tar);
	}

	public MatchPredicate(Runnable target2) {
		this.target = target2;
	}
}
