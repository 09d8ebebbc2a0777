package unnamed;

public abstract class PendingResultHolder {

	/**
	 * Subclasses must never return null here, as the annotation declares.
	 */
	@NonNull2
	public abstract ResultValue getResult();

}
