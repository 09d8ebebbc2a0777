package unnamed;

/**
 * A migration of the app's data, run once after an update.
 */
public interface AppMigration {

    /**
     * @param lastVersionCode the version code of the app that ran before
     * @return whether something was migrated
     */
    boolean migrate(int lastVersionCode);
}
