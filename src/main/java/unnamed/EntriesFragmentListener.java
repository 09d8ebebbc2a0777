package unnamed;

/**
 * The host of a revoke entries list (RevokeEntriesFragment.listener): ChatRevokeHostFragment sets
 * itself there, and the list reaches its toolbar and action mode through it.
 */
public interface EntriesFragmentListener {
}
