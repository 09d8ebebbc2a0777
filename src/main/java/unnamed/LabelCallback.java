package unnamed;

/**
 * The owner of a my catalog request (packages, delete, uninstall): the operation hands its result to the StoreManager that asked.
 */
public interface LabelCallback {
}
