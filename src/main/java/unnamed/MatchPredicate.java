package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Matches a WmcTask whose runnable equals the stored action.
 */
public final class MatchPredicate implements Function1 {
	public final TaskAction target;

	@Override
	public final Object invoke( Object target2) {
		TaskAction tar = target;
		return ((WmcTask) target2).runnable.equals(tar);
	}

	public MatchPredicate(TaskAction target2) {
		this.target = target2;
	}
}
