package unnamed;

/**
 * Interface to notify when the Long range have changed.
 */
public interface LongRangeListener {

	/**
	 * Method to notify a long range change.
	 * @param minimum the long range minimum value.
	 * @param maximum the long range maximum value.
	 */
	void onRangeChanged(long minimum, long maximum);
}
