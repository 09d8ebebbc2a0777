/*
 * List of entries that can be copied, indexed, and viewed as items.
 */
package unnamed;

import java.util.List;

public interface EntryList extends List {
    
    EntryList copyList();
    
    Object getElement(int index);
    
    List<?> getItems();
}
