package unnamed;

/**
 * The callback that a file operation state (BaseItem.model) carries to the end of its operation:
 * ChatViewCallbacks for a transfer, GetFileListener for a get-file operation.
 */
public interface ItemModel {
}
