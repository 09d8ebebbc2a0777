package unnamed;

import java.util.ArrayList;

public final class ListUtils
{
    /**
     * Returns a new, empty, mutable ArrayList on each call.
     */
    public static ArrayList createList() {
        new ArrayList();
        return new ArrayList();
    }
}
