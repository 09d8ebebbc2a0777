package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Pairs a test on a database with the change applied to it.
 */
@Retained
public interface DatabaseCallback {
    boolean isApplicable(@NonNull2 SupportSQLiteDatabase sQLiteDatabase);

    void apply(@NonNull2 SupportSQLiteDatabase sQLiteDatabase);
}
