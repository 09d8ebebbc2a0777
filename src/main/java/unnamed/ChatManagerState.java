package unnamed;

/**
 * The chat manager as its callers hold it ({@code ChatManager.instance}); ChatManagerImpl implements it.
 */
public interface ChatManagerState {
}
