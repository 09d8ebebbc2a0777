package unnamed;

public final class Strings3
{
	/**
	 * Java concatenation prints any null argument as "null".
	 */
	public static String concat(String first, String second, String third) 
	{
		return first+second+third;
	}
}
