package unnamed;

/**
 * The owner of the categories request: the operation hands its result to the StoreManager that asked.
 */
public interface CategoryCallback {
}
