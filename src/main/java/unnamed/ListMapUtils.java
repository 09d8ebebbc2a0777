/*
 * Helper that stores a finished list and starts a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListMapUtils {

  /**
   * Adds str to list and maps key i to list2, replacing any list already stored under i. Returns a
   * new empty list with capacity i2.
   */
  public static ArrayList addAndStartNext(ArrayList list, String str, int i, HashMap map, ArrayList list2, int i2) {
    list.add(str);
    map.put(i, list2);
    return new ArrayList<>(i2);
  }

}
