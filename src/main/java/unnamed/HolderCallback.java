package unnamed;

/**
 * Keeps the PendingStatusHolder it was created for.
 */
public final class HolderCallback implements HolderBinder.Callback {
    public final PendingStatusHolder source;

    public HolderCallback(PendingStatusHolder holder) {
        this.source = holder;
    }
}
