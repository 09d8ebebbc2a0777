package unnamed;

/**
 * Keeps the ItemHolder2 it was created for.
 */
public final class HolderCallback implements HolderBinder.Callback {
    public final ItemHolder2 source;

    public HolderCallback(ItemHolder2 holder) {
        this.source = holder;
    }
}
