package unnamed;

/**
 * Holds an index, -1 while none is set.
 */
public class IndexHolder {
    /**
     * A new holder starts at -1 and reads as unset until assigned.
     */
    public int index = -1;
}
