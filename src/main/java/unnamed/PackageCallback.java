package unnamed;

/**
 * The owner of a package request (metadata, thumbnails, resources, full): the operation hands its result to the StoreManager that asked.
 */
public interface PackageCallback {
}
