package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Pairs a test on a database with the change applied to it.
 */
@androidx.annotation.Keep
public interface DatabaseCallback {
    boolean isApplicable(@androidx.annotation.NonNull SupportSQLiteDatabase sQLiteDatabase);

    void apply(@androidx.annotation.NonNull SupportSQLiteDatabase sQLiteDatabase);
}
