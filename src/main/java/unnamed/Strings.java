package unnamed;

/**
 * String concatenation helper.
 */
public final class Strings {

  /** Returns a string composed from two parts and a joiner. */
  public static String join(String first, char joiner, String last) {
    // Java concatenation appends the char as a character, and a null part is written as "null".
    return first + joiner + last;
  }

	/**
	 * Java concatenation prints any null argument as "null".
	 */
	public static String concat(String first, String second, String third) 
	{
		return first+second+third;
	}

}
