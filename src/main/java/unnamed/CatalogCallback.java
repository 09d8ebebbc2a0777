package unnamed;

/**
 * The owner of a catalog page request (label, category, search, recommended): the operation hands its result to the StoreManager that asked.
 */
public interface CatalogCallback {
}
