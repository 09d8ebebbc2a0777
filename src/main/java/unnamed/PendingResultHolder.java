/*
 * Base for holders whose subclasses return a non-null ParcelableValue from getResult.
 */
package unnamed;

public abstract class PendingResultHolder {

	@androidx.annotation.NonNull
	public abstract ParcelableValue getResult();

}
