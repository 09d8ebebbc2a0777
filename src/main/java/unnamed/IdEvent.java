package unnamed;

/**
 * Holds a single long; the base item is given null.
 */
public final class IdEvent extends BaseContactItem {

    public final long value;

    public IdEvent(long value) {
        super(null);
        this.value = value;
    }
}
