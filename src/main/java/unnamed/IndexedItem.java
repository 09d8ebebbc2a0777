package unnamed;

/**
 * A holder that has an item with count and index.
 *
 */
public class IndexedItem {
    public final int count;
    public final int index;
    public final ChatListLoadedListener source;

    public IndexedItem(int count, int index, ChatListLoadedListener source) {
        this.count = count;
        this.index = index;
        this.source = source;
    }
}
