/*
 * Contract for objects that report availability and expose a list of items.
 */
package unnamed;

import java.util.List;

public interface Groupable {
    boolean isAvailable();
    List<?> getItems();
}
