package unnamed;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One step of the database's migration path (ModuleRegistry): applies its change when it fits the
 * database.
 */
public final class StepMigration extends Migration {

    @NonNull
    public final DatabaseCallback callback;

    public StepMigration(int startVersion, int endVersion, @NonNull DatabaseCallback callback) {
        super(startVersion, endVersion);
        this.callback = callback;
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        if (callback.isApplicable(database)) {
            callback.apply(database);
        }
    }
}
