package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The database files that still carry the SIM naming ("sim.db", "sim_1.db"), by the patterns of
 * the migration that renames them.
 */
public final class SimFileFilter implements FilenameFilter {
    public final BaseAppMigration migration;

    public SimFileFilter(BaseAppMigration migration) {
        this.migration = migration;
    }

    @Override
    public boolean accept(File dir, String name) {
        return migration.simPattern.matcher(name).matches()
                || migration.simSlotPattern.matcher(name).matches();
    }
}
