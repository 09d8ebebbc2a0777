package unnamed;

import java.util.List;

/**
 * Keeps the given sticker list by reference; changes to that list show through items.
 */
public class ItemHolder3 {
    public List<Sticker> items;

    public ItemHolder3(List<Sticker> items) {
        this.items = items;
    }
}
