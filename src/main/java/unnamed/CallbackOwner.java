package unnamed;

/**
 * The owner ExportRequest2 kind 22 holds; none of its callbacks reads it.
 */
public interface CallbackOwner {
}
