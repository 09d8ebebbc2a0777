/*
 * Puts a fresh empty ArrayList under the given key, replacing any earlier value, and returns it so
 * the caller can fill it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class MapUtils {
    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }
}
