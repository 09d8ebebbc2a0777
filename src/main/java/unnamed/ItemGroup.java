/*
 * Holds a list of ComposedKey items together with an enabled flag and a sort order. Equality and
 * hashing are based on the items and the flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which represents a group of items
 */
public final class ItemGroup {

    /**
     * Items on the group
     */
    public final List<ComposedKey> items;

    public final boolean enabled;

    public final int sortOrder;

    /**
     * Constructor
     *
     * @param items   items on the group
     */
    public ItemGroup(final List<ComposedKey> items, final int sortOrder, final boolean enabled) {
        // Copies the caller's list, so later changes to that list do not reach this group.
        this.items = new ArrayList<>(items);
        this.sortOrder = sortOrder;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ItemGroup)) {
            return false;
        }
        final ItemGroup itemGroupObject = (ItemGroup) o;
        // sortOrder is not compared, so two groups that differ only in sortOrder are equal.
        return items.equals(itemGroupObject.items) && enabled == itemGroupObject.enabled;
    }

    @Override
    public int hashCode() {
        // XOR of the list hash and the flag hash leaves out sortOrder, which keeps hashCode
        // consistent with equals.
        return items.hashCode() ^ Boolean.valueOf(enabled).hashCode();
    }

    @Override
    public String toString() {
        // Prints only the item list; enabled and sortOrder are omitted.
        return "{ " + items + " }";
    }
}
