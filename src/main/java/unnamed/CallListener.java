package unnamed;

/**
 * The revoke screen as its entries adapter holds it (RevokeEntriesAdapter.selectionState); RevokeEntriesFragment
 * implements it and the adapter's callers cast it back to the fragment.
 */
public interface CallListener {
}
