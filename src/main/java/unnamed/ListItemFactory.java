/*
 * Appends an item to a raw list and returns a new toggle setting built from the given name.
 */
package unnamed;

import java.util.ArrayList;

public final class ListItemFactory {

    public static ForwardingToggleSetting appendNew(ArrayList list, ForwardingToggleSetting item, String name) {
        list.add(item);
        return new ForwardingToggleSetting(name);
    }
}
