package unnamed;

public final class NameSuffixes
{
	/**
	 * Appends the index directly to the end of the name.
	 *
	 * @param name  The name to extend.
	 * @param index The index that will be appended at the end of name.
	 * @return The new name with the index appended
	 */
	public static String appendIndex(final String name, final int index)
	{
		// No separator is added: appendIndex("file", 2) yields "file2".
		return name + index;
	}


}
