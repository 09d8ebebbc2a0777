package unnamed;

/**
 * Told by FileTransferManagerImpl of every state a file operation passes through.
 */
public interface OperationStateListener {

    /**
     * @param operationKey the key of the operation (its state's title)
     * @param state        the item type of the operation's new state
     */
    void onStateChanged(String operationKey, int state);
}
