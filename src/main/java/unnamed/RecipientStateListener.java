package unnamed;

/**
 * What the file pre-processor (PreProcessorParams.listener) reports a send operation's state to:
 * the operation and its state store, as RecipientStateProcessor holds them.
 */
public interface RecipientStateListener {
}
