/*
 * Holds a fixed key, value and timestamp together with a mutable expired flag that starts false.
 */
package unnamed;

public final class TimedValue {
	public final String key;
	public final String value;
	public final long timestamp;
	public boolean expired;

	public TimedValue(String key, String value, long timestamp) {
		this.key = key;
		this.value = value;
		this.timestamp = timestamp;
		this.expired = false;
	}
}
