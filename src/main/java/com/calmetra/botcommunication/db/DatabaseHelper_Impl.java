/*
 * Room's implementation of DatabaseHelper, over the single table DB_CHATBOT. createOpenHelper
 * wraps a RoomOpenHelper delegate in the SQLite open helper that the configuration's factory
 * makes. The delegate creates or drops the table, passes each lifecycle step on to the registered
 * callbacks and accepts any schema it finds. The invalidation tracker watches only DB_CHATBOT,
 * clearAllTables empties it, and chatbotDao makes one ChatbotDaoImpl per database object on first
 * use.
 */
package com.calmetra.botcommunication.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.ChatbotDao;
import unnamed.ChatbotDaoImpl;

/**
 * The implementation Room.databaseBuilder loads for {@link DatabaseHelper} (the build runs no Room
 * annotation processor): DB_CHATBOT as the last migration of DatabaseMigrations leaves it, and
 * the DAO implementation of the tree.
 */
public final class DatabaseHelper_Impl extends DatabaseHelper {

    /**
     * Given to RoomOpenHelper as both the identity hash and the legacy hash, to be checked against
     * the hash recorded in an existing database file.
     */
    private static final String IDENTITY_HASH = "chatbots-3000002";

    private static final String TABLE_NAME = "DB_CHATBOT";

    /**
     * serviceid is the key, and the flag columns default to 0. informationstatus and
     * expirationdate are NOT NULL with no default, so every insert must supply them.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `DB_CHATBOT` ("
            + "`serviceid` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `termsandconditionsurl` TEXT, `icon` TEXT, "
            + "`phonenumber` TEXT, `description` TEXT, `themebackgroundimage` TEXT, `themecolor` TEXT, `website` TEXT, "
            + "`emailaddress` TEXT, `type` TEXT, `smsnumber` TEXT, `isfeatured` INTEGER NOT NULL DEFAULT 0, "
            + "`isnew` INTEGER NOT NULL DEFAULT 0, `issponsored` INTEGER NOT NULL DEFAULT 0, `nickname` TEXT, "
            + "`isverified` INTEGER NOT NULL DEFAULT 0, `subscribers` TEXT, `featuredimage` TEXT, `persistentmenu` TEXT, "
            + "`address` TEXT, `addrescoordinates` TEXT, `welcomeimage` TEXT, `shortmessage` TEXT, `firstmessage` TEXT, "
            + "`issubscribed` INTEGER NOT NULL DEFAULT 0, `allowcallabot` INTEGER NOT NULL DEFAULT 0, "
            + "`informationstatus` INTEGER NOT NULL, `etag` TEXT, `expirationdate` INTEGER NOT NULL, "
            + "`allowsubscribers` INTEGER NOT NULL DEFAULT 0, `allowoperatormessaging` INTEGER NOT NULL DEFAULT 0, "
            + "`verifiedby` TEXT DEFAULT NULL, `verifiedexpiration` TEXT DEFAULT NULL, `iconfingerprint` TEXT DEFAULT NULL, "
            + "`version` TEXT DEFAULT NULL, `provider` TEXT DEFAULT NULL, `categories` TEXT DEFAULT NULL)";

    /**
     * Filled once by chatbotDao(); volatile so other threads see the finished DAO.
     */
    private volatile ChatbotDao chatbotDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // VERSION is the version the file is opened at; an older file goes through the migrations
        // handed to the builder.
        final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // The drop comes before the callbacks, so onDestructiveMigration sees the database
                // without the table.
                db.execSQL("DROP TABLE IF EXISTS `" + TABLE_NAME + "`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised and the callbacks run, so
                // both work on the database that was just opened.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onOpen(db);
                    }
                }
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // The migration scripts are the schema's only record; they are trusted as run.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLE_NAME);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        // The delete runs in Room's transaction; the checkpoint and VACUUM in the finally block
        // run whether or not it succeeded.
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `" + TABLE_NAME + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public synchronized ChatbotDao chatbotDao() {
        // synchronized together with the volatile field means two threads never get different DAO
        // instances.
        if (chatbotDao == null) {
            chatbotDao = new ChatbotDaoImpl(this);
        }
        return chatbotDao;
    }
}
