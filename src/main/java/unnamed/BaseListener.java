package unnamed;

/**
 * The caller of a get-file operation, as the operation state carries it.
 */
public interface BaseListener extends ItemModel {
}
