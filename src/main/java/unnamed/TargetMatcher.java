package unnamed;

import kotlin.jvm.functions.Function1;

public final class TargetMatcher implements Function1 {
	public final ContactPhotoTask target;

	@Override
	public final Object invoke(Object object) {
		ContactPhotoTask task = target;
		WmcTask it = (WmcTask) object;
		return it.runnable.equals(task);
	}

	public TargetMatcher(ContactPhotoTask task) {
		target = task;
	}
}
