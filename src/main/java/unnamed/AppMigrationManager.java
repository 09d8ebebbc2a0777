package unnamed;

/**
 * Migration of the app's data from the version that ran before; see AppMigrationManager2.
 */
public interface AppMigrationManager {

    /**
     * @return whether this run follows an update of the app
     */
    boolean isUpdateMigration();
}
