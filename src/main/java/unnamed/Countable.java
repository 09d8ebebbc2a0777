package unnamed;

/**
 * Reports the number of items it holds.
 */
public interface Countable {

    /**
     * get item count
     */
    int getCount();

}
