package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The given list is stored by reference, replacing any list already under the key. The returned
 * list is not stored until a later call.
 */
public final class CollectionUtils {

	/**
	 * Stores the given list in the map under the given key and starts a new
	 * list holding the given value.
	 * 
	 * @param key the map key.
	 * @param map the map to store the list in.
	 * @param list the list to store.
	 * @param listSize the initial capacity of the new list.
	 * @param value the first value of the new list.
	 * @return <code>ArrayList</code> the new list.
	 */
	public static ArrayList createListWithEntry(int key, HashMap map, ArrayList list, final int listSize, String value) {
		// store the given list under the key
		map.put(key, list);
		// create new list
		ArrayList newList = new ArrayList(listSize);
		// add initial value
		newList.add(value);
		// return new list
		return newList;
	}
}
