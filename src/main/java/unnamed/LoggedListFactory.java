/*
 * Logs one debug line from the given tag, method and message, then returns a new, empty, mutable
 * ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public final class LoggedListFactory {
    public static <T> ArrayList<T> logAndCreateList(String tag, String method, String tag2){
        UiLog.debug(tag, method, tag2);

        ArrayList<T> arrayList = new ArrayList<>();

        return arrayList;
    }

}
