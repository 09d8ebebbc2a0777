/*
 * Builds the ordered chain of Room Migration steps for the DB_CHATBOT table, along with the two
 * table rebuilds that the last steps run. getAllMigrations returns five anonymous steps covering
 * versions 1, 2001000, 2001001, 3000000, 3000001 and 3000002, and each step ends where the next
 * one starts. The first and third steps add columns with ALTER TABLE and only log a SQLException.
 * The fourth and fifth steps go through the public add methods into private rebuilds, which rename
 * the table to TEMP_TABLE_NAME, create it again, copy the rows back and drop the copy; they
 * rethrow any SQLException after logging it.
 */
package com.calmetra.botcommunication.db;

import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppServiceHolder;

/**
 * Class used to execute database migrations of the table {@value #TABLE_NAME}
 */
public final class DatabaseMigrations {

    /**
     * Tag passed as the first argument of every debug and error call in this class.
     */
    private static final String TAG = "DatabaseMigrations";

    /**
     * Private so the class is only used through its static methods.
     */
    private DatabaseMigrations() {
    }

    /**
     * Adds the column "subscribers" to the table {@value #TABLE_NAME} keeping the <b>other columns and data untouched</b>.
     *
     * @param db the {@link SupportSQLiteDatabase} on which the migration will be executed
     */
    public static void addSubscribersColumn(@NonNull SupportSQLiteDatabase db) {
        // Rebuilds the table so the old numbersubscribers values end up in the new subscribers
        // column; a SQLException from any statement reaches the caller unchanged.
        recreateTableWithSubscribers(db);

    }

    /**
     * Adds the column "issponsored" to the table {@value #TABLE_NAME} keeping the <b>other columns and data untouched</b>.
     *
     * @param db the {@link SupportSQLiteDatabase} on which the migration will be executed
     */
    public static void addIsSponsoredColumn(@NonNull SupportSQLiteDatabase db) {
        // Rebuilds the table with issponsored placed after isnew; existing rows receive 0 for it,
        // and any SQLException propagates to the caller.
        recreateTableWithIsSponsored(db);

    }

    /**
     * Get a list containing all the migrations starting from the first version of the database.<br>
     * These migrations are sorted in the <b>ascending order of {@link Migration#startVersion} and {@link Migration#endVersion}</b>
     *
     * @return a {@link List} containing all the database migrations
     */
    @NonNull
    public static List<Migration> getAllMigrations() {
        // Steps are added in ascending version order, and each step's end version equals the next
        // step's start, so Room can chain them from any listed version up to 3000002.
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new Migration(1, 2001000) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // Logs the range read from the Migration fields, for example "Migrating from 1 to
                // 2001000" for this step.
                AppServiceHolder.getInstance().debug(TAG, "getAllMigrations.migrate", new StringBuilder().append("Migrating from ").append(startVersion).append(" to ").append(endVersion).toString());
                try {
                    // The new column has no default, so every existing row holds NULL in
                    // firstmessage after this statement.
                    database.execSQL("ALTER TABLE " + DatabaseMigrations.TABLE_NAME + " ADD firstmessage TEXT;");
                } catch (SQLException e) {
                    // The exception is logged but not rethrown, so this step finishes even when
                    // the column could not be added, for instance because it already exists.
                    AppServiceHolder.getInstance().error(TAG, "getAllMigrations.migrate", new StringBuilder().append("unable to add firstmessage column. exception = ").append(e.getMessage()).toString());
                }
            }
        });
        // A step with no schema change still has to be registered so that Room finds a continuous
        // path through version 2001001.
        migrations.add(new Migration(2001000, 2001001) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // this migration is empty
            }
        });
        migrations.add(new Migration(2001001, 3000000) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                AppServiceHolder.getInstance().debug(TAG, "getAllMigrations.migrate", new StringBuilder().append("Migrating from ").append(startVersion).append(" to ").append(endVersion).toString());
                try {
                    // The six columns are added one by one; if any statement fails, the ones after
                    // it are not run, and the catch below logs the error without rethrowing.
                    database.execSQL("ALTER TABLE " + DatabaseMigrations.TABLE_NAME + " ADD verifiedby TEXT DEFAULT NULL;");
                    database.execSQL("ALTER TABLE " + DatabaseMigrations.TABLE_NAME + " ADD verifiedexpiration TEXT DEFAULT NULL;");
                    database.execSQL("ALTER TABLE " + DatabaseMigrations.TABLE_NAME + " ADD iconfingerprint TEXT DEFAULT NULL;");
                    database.execSQL("ALTER TABLE " + DatabaseMigrations.TABLE_NAME + " ADD version TEXT DEFAULT NULL;");
                    database.execSQL("ALTER TABLE " + DatabaseMigrations.TABLE_NAME + " ADD provider TEXT DEFAULT NULL;");
                    database.execSQL("ALTER TABLE " + DatabaseMigrations.TABLE_NAME + " ADD categories TEXT DEFAULT NULL;");
                } catch (SQLException e) {
                    AppServiceHolder.getInstance().error(TAG, "getAllMigrations.migrate", new StringBuilder().append("Unable to add new columns. exception = ").append(e.getMessage()).toString());
                }
            }
        });

        migrations.add(new Migration(3000000, 3000001) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                AppServiceHolder.getInstance().debug(TAG, "getAllMigrations.migrate", new StringBuilder().append("Migrating from ").append(startVersion).append(" to ").append(endVersion).toString());
                try {
                    // LIMIT 0 returns no rows, but the cursor still reports every column name,
                    // which is all the check below needs.
                    final String SELECT_QUERY = "SELECT * FROM " + DatabaseMigrations.TABLE_NAME + " LIMIT 0";
                    Cursor cursor = database.query(SELECT_QUERY, null);
                    // getColumnIndex returns -1 for an unknown column; a table that already has
                    // subscribers yields an index of 0 or more, and the rebuild is skipped.
                    if (cursor.getColumnIndex("subscribers") != -1) { // chatbots table already contained the column subscribers so we simply skip this migration
                        AppServiceHolder.getInstance().debug(TAG, "migrate", "Chatbots table already contained the column subscribers");
                        cursor.close();
                        return;
                    }
                    cursor.close();
                    addSubscribersColumn(database);
                } catch (SQLException e) {
                    AppServiceHolder.getInstance().error(TAG, "getAllMigrations.migrate", new StringBuilder().append("Unable to migrate subscribers fields. exception = ").append(e.getMessage()).toString());
                    // Unlike the earlier column additions, the error is rethrown after logging, so
                    // this step does not complete.
                    throw e;
                }
            }
        });

        migrations.add(new Migration(3000001, 3000002) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                AppServiceHolder.getInstance().debug(TAG, "getAllMigrations.migrate", new StringBuilder().append("Migrating from ").append(startVersion).append(" to ").append(endVersion).toString());
                try {
                    // Runs without a column check; a SQLException from the rebuild is logged and
                    // rethrown so the step does not complete.
                    addIsSponsoredColumn(database);
                } catch (SQLException e) {
                    AppServiceHolder.getInstance().error(TAG, "getAllMigrations.migrate", new StringBuilder().append("unable to add issponsored column. exception = ").append(e.getMessage()).toString());
                    throw e;
                }
            }
        });
        return migrations;
    }

    /**
     * Name of the chatbot table that every statement in this class targets.
     */
    private static final String TABLE_NAME = "DB_CHATBOT";
    /**
     * Holds the old rows during a rebuild as DB_CHATBOT_TEMP; a leftover table with this name
     * would make the RENAME step fail.
     */
    private static final String TEMP_TABLE_NAME = TABLE_NAME + "_TEMP";

    /**
     * Rebuilds the table so that issponsored sits between isnew and nickname. The INSERT has no
     * column list, so the SELECT must name the columns in exactly the order of the CREATE
     * statement; a column added to one and not the other, or placed elsewhere, would shift the
     * copied values.
     */
    private static void recreateTableWithIsSponsored(@NonNull SupportSQLiteDatabase db) {
        // The existing table is renamed rather than dropped so its rows stay available for the
        // copy below.
        db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + TEMP_TABLE_NAME + ";");
        // The column is first added to the temporary table with DEFAULT 0 so the SELECT can read
        // it; every old row gets 0, which also satisfies the NOT NULL on the new column.
        db.execSQL("ALTER TABLE " + TEMP_TABLE_NAME + " ADD issponsored INTEGER DEFAULT 0;");
        // recreate the table with the new columns
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + "\"serviceid\" TEXT PRIMARY KEY NOT NULL, "
                + "\"name\" TEXT, "
                + "\"termsandconditionsurl\" TEXT, "
                + "\"icon\" TEXT, "
                + "\"phonenumber\" TEXT, "
                + "\"description\" TEXT, "
                + "\"themebackgroundimage\" TEXT, "
                + "\"themecolor\" TEXT, "
                + "\"website\" TEXT, "
                + "\"emailaddress\" TEXT, "
                + "\"type\" TEXT, "
                + "\"smsnumber\" TEXT, "
                + "\"isfeatured\" INTEGER NOT NULL DEFAULT 0, "
                + "\"isnew\" INTEGER NOT NULL DEFAULT 0, "
                + "\"issponsored\" INTEGER NOT NULL DEFAULT 0, "
                + "\"nickname\" TEXT, "
                + "\"isverified\" INTEGER NOT NULL DEFAULT 0, "
                + "\"subscribers\" TEXT, "
                + "\"featuredimage\" TEXT, "
                + "\"persistentmenu\" TEXT, "
                + "\"address\" TEXT, "
                + "\"addrescoordinates\" TEXT, "
                + "\"welcomeimage\" TEXT, "
                + "\"shortmessage\" TEXT, "
                + "\"firstmessage\" TEXT, "
                + "\"issubscribed\" INTEGER NOT NULL DEFAULT 0, "
                + "\"allowcallabot\" INTEGER NOT NULL DEFAULT 0, "
                + "\"informationstatus\" INTEGER NOT NULL, "
                + "\"etag\" TEXT, "
                + "\"expirationdate\" INTEGER NOT NULL, "
                + "\"allowsubscribers\" INTEGER NOT NULL DEFAULT 0, "
                + "\"allowoperatormessaging\" INTEGER NOT NULL DEFAULT 0, "
                + "\"verifiedby\" TEXT DEFAULT NULL, "
                + "\"verifiedexpiration\" TEXT DEFAULT NULL, "
                + "\"iconfingerprint\" TEXT DEFAULT NULL, "
                + "\"version\" TEXT DEFAULT NULL, "
                + "\"provider\" TEXT DEFAULT NULL, "
                + "\"categories\" TEXT DEFAULT NULL);");
        // copy the data to the new table
        db.execSQL("INSERT INTO " + TABLE_NAME + " SELECT "
                + "serviceid, name, termsandconditionsurl, icon, phonenumber, description, themebackgroundimage, themecolor, "
                + "website, emailaddress, type, smsnumber, isfeatured, isnew, issponsored, nickname, isverified, subscribers, "
                + "featuredimage, persistentmenu, address, addrescoordinates, welcomeimage, shortmessage, firstmessage, "
                + "issubscribed, allowcallabot, informationstatus, etag, expirationdate, allowsubscribers, allowoperatormessaging,"
                + "verifiedby, verifiedexpiration, iconfingerprint, version, provider, categories"
                + " FROM " + TEMP_TABLE_NAME + ";");
        // The temporary table is dropped only after all rows have been copied into the new table.
        db.execSQL("DROP TABLE " + TEMP_TABLE_NAME + ";");
    }

    /**
     * Rebuilds the table, moving numbersubscribers values into a subscribers column and leaving
     * numbersubscribers out of the new schema. The old table must still contain numbersubscribers,
     * or the UPDATE below throws a SQLException; the SELECT list must follow the CREATE column
     * order, here without issponsored.
     */
    private static void recreateTableWithSubscribers(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + TEMP_TABLE_NAME + ";");
        // subscribers is added to the temporary table so the old values can be moved into it
        // before the copy.
        db.execSQL("ALTER TABLE " + TEMP_TABLE_NAME + " ADD subscribers TEXT;");
        String oldColumnName = "numbersubscribers";
        // Copies each row's numbersubscribers value into subscribers, so a row holding 120 there
        // holds 120 in subscribers afterwards; both columns coexist until the temporary table is
        // dropped.
        db.execSQL("UPDATE " + TEMP_TABLE_NAME + " SET subscribers = " + oldColumnName + ";");
        // recreate the table with the new columns
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + "\"serviceid\" TEXT PRIMARY KEY NOT NULL, "
                + "\"name\" TEXT, "
                + "\"termsandconditionsurl\" TEXT, "
                + "\"icon\" TEXT, "
                + "\"phonenumber\" TEXT, "
                + "\"description\" TEXT, "
                + "\"themebackgroundimage\" TEXT, "
                + "\"themecolor\" TEXT, "
                + "\"website\" TEXT, "
                + "\"emailaddress\" TEXT, "
                + "\"type\" TEXT, "
                + "\"smsnumber\" TEXT, "
                + "\"isfeatured\" INTEGER NOT NULL DEFAULT 0, "
                + "\"isnew\" INTEGER NOT NULL DEFAULT 0, "
                + "\"nickname\" TEXT, "
                + "\"isverified\" INTEGER NOT NULL DEFAULT 0, "
                + "\"subscribers\" TEXT, "
                + "\"featuredimage\" TEXT, "
                + "\"persistentmenu\" TEXT, "
                + "\"address\" TEXT, "
                + "\"addrescoordinates\" TEXT, "
                + "\"welcomeimage\" TEXT, "
                + "\"shortmessage\" TEXT, "
                + "\"firstmessage\" TEXT, "
                + "\"issubscribed\" INTEGER NOT NULL DEFAULT 0, "
                + "\"allowcallabot\" INTEGER NOT NULL DEFAULT 0, "
                + "\"informationstatus\" INTEGER NOT NULL, "
                + "\"etag\" TEXT, "
                + "\"expirationdate\" INTEGER NOT NULL, "
                + "\"allowsubscribers\" INTEGER NOT NULL DEFAULT 0, "
                + "\"allowoperatormessaging\" INTEGER NOT NULL DEFAULT 0, "
                + "\"verifiedby\" TEXT DEFAULT NULL, "
                + "\"verifiedexpiration\" TEXT DEFAULT NULL, "
                + "\"iconfingerprint\" TEXT DEFAULT NULL, "
                + "\"version\" TEXT DEFAULT NULL, "
                + "\"provider\" TEXT DEFAULT NULL, "
                + "\"categories\" TEXT DEFAULT NULL);");
        // copy the data to the new table
        db.execSQL("INSERT INTO " + TABLE_NAME + " SELECT "
                + "serviceid, name, termsandconditionsurl, icon, phonenumber, description, themebackgroundimage, themecolor, "
                + "website, emailaddress, type, smsnumber, isfeatured, isnew, nickname, isverified, subscribers, "
                + "featuredimage, persistentmenu, address, addrescoordinates, welcomeimage, shortmessage, firstmessage, "
                + "issubscribed, allowcallabot, informationstatus, etag, expirationdate, allowsubscribers, allowoperatormessaging,"
                + "verifiedby, verifiedexpiration, iconfingerprint, version, provider, categories"
                + " FROM " + TEMP_TABLE_NAME + ";");
        // Dropping the temporary table also removes numbersubscribers, since the new table never
        // declared it.
        db.execSQL("DROP TABLE " + TEMP_TABLE_NAME + ";");
    }
}
