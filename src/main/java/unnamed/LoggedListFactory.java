package unnamed;

import java.util.ArrayList;

public final class LoggedListFactory {
    /**
     * Each call logs once, then returns a new, empty, mutable list.
     */
    public static ArrayList logAndCreateList(String tag, String method, String tag2){
        UiLog.debug(tag, method, tag2);

        ArrayList<Object> arrayList = new ArrayList<>();

        return arrayList;
    }

}
