/*
 * Each call builds a fresh DeferredValue holding 1, so every caller sees an unread count of 1.
 */
package unnamed;

public final class IntegerValueProvider implements UnreadCountProvider
{
	@Override
	@androidx.annotation.NonNull
	public Observable3<Integer> getUnreadCount()
	{
		DeferredValue<Integer> observable = new DeferredValue<>();
		observable.setValue(1);
		return observable;
	}
}
