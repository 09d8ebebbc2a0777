package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Pairs a test on a database with the change applied to it.
 */
@androidx.annotation.Keep
public interface DatabaseCallback {
    /**
     * True when the database already has the change, so {@link #migrate} is not run.
     */
    boolean shouldSkip(@androidx.annotation.NonNull SupportSQLiteDatabase sQLiteDatabase);

    void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase sQLiteDatabase);
}
