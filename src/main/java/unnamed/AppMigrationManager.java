package unnamed;

/**
 * Migration of the app's data from the version that ran before; see AppMigrationManagerImpl.
 */
public interface AppMigrationManager {

    /**
     * @return whether this run follows an update of the app
     */
    boolean isUpdateMigration();
}
