package unnamed;

/**
 * Holds a single long.
 */
public final class IdEvent extends BaseContactItem {

    public final long value;

    public IdEvent(long value) {
        super();
        this.value = value;
    }
}
