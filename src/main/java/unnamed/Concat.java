/*
 * Joins a string and any value with Java string concatenation.
 */
package unnamed;

public final class Concat
{
	/**
	 * A null text or value appears as the four letters null, as Java concatenation always does.
	 */
	public static String concat(String text, Object value) 
	{
		return text+value;
	}
}
