package unnamed;

/**
 * The store's configuration and state holder (StoreConfigurationImpl), kept in
 * SharedHelperHolder.stateHolder.
 */
public interface StateStore {
}
