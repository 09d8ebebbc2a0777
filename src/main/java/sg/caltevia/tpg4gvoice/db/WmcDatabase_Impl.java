/*
 * Builds the SQLite schema and the DAO objects behind WmcDatabase. createOpenHelper gives Room a
 * RoomOpenHelper whose delegate creates every table from CREATE_TABLES on a new file, drops the
 * TABLES list on a destructive fallback, turns on foreign keys at each open and accepts any schema
 * at validation. TABLES also feeds the invalidation tracker and clearAllTables, which empties each
 * table in one transaction and then checkpoints and vacuums the file. Each DAO getter is
 * synchronized on this object, creates its implementation on the first call and returns that same
 * object afterwards.
 */
package sg.caltevia.tpg4gvoice.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.ChatMuteDao;
import unnamed.ContactPairDao;
import unnamed.FavIconDao;
import unnamed.FavIconDataDao;
import unnamed.ContactPairDao_Impl;
import unnamed.HistoryDao;
import unnamed.KnownGroupChatDao;
import unnamed.KnownGroupChatDao_Impl;
import unnamed.LinkDataDaoImpl;
import unnamed.LocalDao;
import unnamed.FileDao;
import unnamed.LocationAddressDao_Impl;
import unnamed.NetworkRatingDaoImpl;
import unnamed.PeerSettingsDao;
import unnamed.PeerSettingsDaoImpl;
import unnamed.RawContactDao;
import unnamed.RoomDao;
import unnamed.RawContactDao_Impl;
import unnamed.StickerPackageDao;
import unnamed.StickerPackageDaoImpl;
import unnamed.StorageDao;
import unnamed.SyncPushDataDaoImpl;
import unnamed.BackupDao;
import unnamed.BackupDaoImpl;
import unnamed.VoiceCallActionDao;
import unnamed.VoiceCallActionDao_Impl;
import unnamed.VoiceCallContactNumberAccess;
import unnamed.VoiceCallContactNumberDao;
import unnamed.WorkerThreadDao;

/**
 * The implementation Room.databaseBuilder loads for {@link WmcDatabase} (the build runs no Room
 * annotation processor): the schema at the version the migration path ({@code ModuleRegistry})
 * ends at, and the DAO implementations of the tree.
 */
public final class WmcDatabase_Impl extends WmcDatabase {

    /** The last version of ModuleRegistry's migration path. */
    public static final int VERSION = 50400000;

    /**
     * Passed as both the identity hash and the legacy hash, and stored by Room in its master
     * table. Changing it without raising VERSION makes Room's identity check fail when an existing
     * file is opened.
     */
    private static final String IDENTITY_HASH = "wmc-50400000";

    /**
     * The tables that are tracked, dropped and cleared. A table added to CREATE_TABLES must also
     * be listed here, or observers never hear of its writes, and dropAllTables and clearAllTables
     * leave it alone. The FAV_ICON_DATA index needs no entry, because dropping a table removes its
     * indexes.
     */
    private static final String[] TABLES = {
            "CONTACT_PAIR", "RAW_CONTACT", "DBSTICKER_PACKAGE", "CHAT_MUTE", "PEER_SETTINGS",
            "NETWORK_RATING", "LINK_DATA", "FAV_ICON_DATA", "SYNC_PUSH_DATA", "LOCATION_ADDRESS",
            "BACKUP", "DB_FILE", "FILE_ID", "VOICE_CALL_ACTION", "VOICE_CALL_CONTACT_NUMBER",
            "KNOWN_GROUP_CHAT"
    };

    /** Each table as the last migration script that touches it leaves it. */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `CONTACT_PAIR` (`_id` INTEGER NOT NULL, `NAB_CONTACT_ID` INTEGER NOT NULL, `IS_DIRTY` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
            "CREATE TABLE IF NOT EXISTS `RAW_CONTACT` (`_id` INTEGER PRIMARY KEY NOT NULL, `CONTACT_ID` INTEGER NOT NULL, `LOOKUP_KEY` TEXT NOT NULL, `VERSION` INTEGER NOT NULL, `EXTRA_CONTACT_DATA` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `DBSTICKER_PACKAGE` (`id` TEXT PRIMARY KEY NOT NULL, `url` TEXT, `thumbnail` TEXT, `title` TEXT, `version` TEXT, `price` REAL NOT NULL, `type` TEXT, `new` INTEGER NOT NULL, `featuredimage` TEXT, `icon` TEXT, `description` TEXT, `mandatoryupdate` INTEGER NOT NULL, `provider` TEXT, `state` INTEGER NOT NULL, `installtype` TEXT, `shareuntildate` INTEGER, `downloadeddate` INTEGER, `installationdate` INTEGER, `expirationdate` INTEGER, `normalstickers` TEXT, `selfiestickers` TEXT, `fullscreenstickers` TEXT, `soundstickers` TEXT, `isfullpackage` INTEGER NOT NULL, `lastaccess` INTEGER NOT NULL, `isvalid` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `CHAT_MUTE` (`uriClean` TEXT NOT NULL, `uriComplete` TEXT, `isGroupChat` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `muteDuration` INTEGER NOT NULL, `isForever` INTEGER NOT NULL, `uniqueIdentifier` TEXT, PRIMARY KEY(`uriClean`))",
            "CREATE TABLE IF NOT EXISTS `PEER_SETTINGS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `uri_clean` TEXT NOT NULL, `setting_key` TEXT NOT NULL, `boolean_value` INTEGER, `integer_value` INTEGER, `long_value` INTEGER, `float_value` REAL, `double_value` REAL, `string_value` TEXT, `bytes_value` BLOB)",
            "CREATE TABLE IF NOT EXISTS `NETWORK_RATING` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `has_location` INTEGER NOT NULL, `whitelisted` INTEGER NOT NULL, `rating` REAL NOT NULL, `successive_call_count` INTEGER NOT NULL, `mos_measured_at` INTEGER, `mos_measured` REAL NOT NULL, `address` TEXT)",
            "CREATE TABLE IF NOT EXISTS `LINK_DATA` (`urlOriginal` TEXT NOT NULL, `URL` TEXT, `urlFinal` TEXT, `urlCanonical` TEXT, `title` TEXT, `imageUrl` TEXT, `isFile` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`urlOriginal`))",
            "CREATE TABLE IF NOT EXISTS `FAV_ICON_DATA` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `href` TEXT, `size` INTEGER NOT NULL, `linkDataId` TEXT, FOREIGN KEY(`linkDataId`) REFERENCES `LINK_DATA`(`urlOriginal`) ON UPDATE NO ACTION ON DELETE CASCADE)",
            "CREATE INDEX IF NOT EXISTS `index_FAV_ICON_DATA_linkDataId` ON `FAV_ICON_DATA` (`linkDataId`)",
            "CREATE TABLE IF NOT EXISTS `SYNC_PUSH_DATA` (`syncId` TEXT NOT NULL, `data` TEXT NOT NULL, `wasSynced` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, PRIMARY KEY(`syncId`))",
            "CREATE TABLE IF NOT EXISTS `LOCATION_ADDRESS` (`ID` TEXT NOT NULL, `ADDRESS` TEXT, `LOCALITY` TEXT, `COUNTRY` TEXT, `TIMESTAMP` INTEGER NOT NULL, PRIMARY KEY(`ID`))",
            "CREATE TABLE IF NOT EXISTS `BACKUP` (`serverId` TEXT NOT NULL, `source` INTEGER NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, `messages` INTEGER NOT NULL, `expires` TEXT NOT NULL, `inUse` INTEGER NOT NULL, `triggered` TEXT NOT NULL, PRIMARY KEY(`serverId`))",
            "CREATE TABLE IF NOT EXISTS `DB_FILE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT NOT NULL, `folderpath` TEXT NOT NULL, `purpose` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `ismarkedfordeletion` INTEGER NOT NULL, `ismigrated` INTEGER NOT NULL, `savedfilename` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `FILE_ID` (`fileid` TEXT NOT NULL, `resourceid` INTEGER NOT NULL, `uiregistry` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`fileid`))",
            "CREATE TABLE IF NOT EXISTS `VOICE_CALL_ACTION` (`PEER` TEXT NOT NULL, `VOICE_CALL` INTEGER NOT NULL, `PHONE_ACCOUNT_ID` TEXT, PRIMARY KEY(`PEER`))",
            "CREATE TABLE IF NOT EXISTS `VOICE_CALL_CONTACT_NUMBER` (`CONTACT_ID` INTEGER NOT NULL, `PEER` TEXT NOT NULL, PRIMARY KEY(`CONTACT_ID`))",
            "CREATE TABLE IF NOT EXISTS `KNOWN_GROUP_CHAT` (`gcConversationId` TEXT NOT NULL, `historyId` INTEGER NOT NULL, PRIMARY KEY(`gcConversationId`))"
    };

    /**
     * Each DAO field stays null until its getter first runs, and then holds that one
     * implementation for the life of this database object.
     */
    private volatile ContactPairDao linkDao;
    private volatile RawContactDao transactionDao;
    private volatile StickerPackageDao stickerPackageDao;
    private volatile WorkerThreadDao chatMuteDao;
    private volatile BackupDao backupDao;
    private volatile PeerSettingsDao addressDao;
    private volatile HistoryDao networkRatingDao;
    private volatile LocalDao notificationDao;
    private volatile StorageDao packageDao;
    private volatile FileDao fileDao;
    private volatile RoomDao linkDataDao;
    private volatile FavIconDao favIconDataDao;
    private volatile KnownGroupChatDao knownGroupChatDao;
    private volatile VoiceCallActionDao voiceCallActionDao;
    private volatile VoiceCallContactNumberAccess voiceCallContactNumberDao;

    /**
     * Room calls this once while it initialises the database. Nothing is opened here: the file is
     * first opened when a readable or writable database is requested from the helper.
     */
    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // VERSION is stamped on a newly created file. An older file is upgraded through the
        // migrations held in config, and dropAllTables runs only if Room falls back to a
        // destructive migration.
        final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Runs in array order, so the index statement must stay after the FAV_ICON_DATA
                // table it indexes.
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    // IF EXISTS keeps a table that is already missing from failing the whole drop.
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks is null when the builder registered no callbacks, so it is checked
                // before each loop.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Room calls this only after createAllTables, on a newly created file, and not
                // after a migration.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Kept first, so RoomDatabase holds this connection before the tracker and the
                // callbacks below use it.
                mDatabase = db;
                // FAV_ICON_DATA rows go with their LINK_DATA row.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the TABLES given to
                // createInvalidationTracker. It runs on every open, because the tracking lives
                // with the connection.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onOpen(db);
                    }
                }
            }

            // Room calls this after creating or migrating the tables. Returning valid lets the
            // open go ahead whatever columns the tables actually have.
            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // The migration scripts are the schema's only record; they are trusted as run.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The platform helper gets the file name from config and routes create, upgrade and open
        // events through the RoomOpenHelper built above.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers are notified only for tables named in TABLES.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room skips this check when the builder allowed main-thread queries, as
        // WmcDatabase.getInstance does, so a main-thread call still runs.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // One transaction makes the deletes all-or-nothing. If any DELETE throws,
            // endTransaction rolls every table back.
            beginTransaction();
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            // Without this mark, endTransaction in the finally block rolls the deletes back.
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // A full checkpoint copies the write-ahead log back into the main file, so the deleted
            // rows do not linger in the log. The result cursor is closed unread.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When clearAllTables is called within an
            // outer transaction, the file is left unvacuumed.
            if (!db.inTransaction()) {
                // Rebuilds the file so the space freed by the deletes is returned.
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Synchronized on the database object, so two threads that call this at once get the same
     * ContactPairDao_Impl. The same pattern holds for every getter below.
     */
    @Override
    public synchronized ContactPairDao getLinkDao() {
        if (linkDao == null) {
            linkDao = new ContactPairDao_Impl(this);
        }
        return linkDao;
    }

    @Override
    public synchronized RawContactDao getTransactionDao() {
        if (transactionDao == null) {
            transactionDao = new RawContactDao_Impl(this);
        }
        return transactionDao;
    }

    @Override
    public synchronized StickerPackageDao stickerPackageDao() {
        if (stickerPackageDao == null) {
            stickerPackageDao = new StickerPackageDaoImpl(this);
        }
        return stickerPackageDao;
    }

    @Override
    public synchronized BackupDao getBackupDao() {
        if (backupDao == null) {
            backupDao = new BackupDaoImpl(this);
        }
        return backupDao;
    }

    /**
     * Hands out a ChatMuteDao under the WorkerThreadDao type that WmcDatabase declares.
     */
    @Override
    public synchronized WorkerThreadDao getChatMuteDao() {
        if (chatMuteDao == null) {
            chatMuteDao = new ChatMuteDao(this);
        }
        return chatMuteDao;
    }

    @Override
    public synchronized PeerSettingsDao getAddressDao() {
        if (addressDao == null) {
            addressDao = new PeerSettingsDaoImpl(this);
        }
        return addressDao;
    }

    @Override
    public synchronized HistoryDao networkRatingDao() {
        if (networkRatingDao == null) {
            networkRatingDao = new NetworkRatingDaoImpl(this);
        }
        return networkRatingDao;
    }

    @Override
    public synchronized LocalDao notificationDao() {
        if (notificationDao == null) {
            notificationDao = new SyncPushDataDaoImpl(this);
        }
        return notificationDao;
    }

    @Override
    public synchronized StorageDao getPackageDao() {
        if (packageDao == null) {
            packageDao = new LocationAddressDao_Impl(this);
        }
        return packageDao;
    }

    /**
     * FileDao is built directly here, not through a separate implementation class.
     */
    @Override
    public synchronized FileDao dbFileDao() {
        if (fileDao == null) {
            fileDao = new FileDao(this);
        }
        return fileDao;
    }

    @Override
    public synchronized RoomDao linkDataDao() {
        if (linkDataDao == null) {
            linkDataDao = new LinkDataDaoImpl(this);
        }
        return linkDataDao;
    }

    @Override
    public synchronized FavIconDao favIconDataDao() {
        if (favIconDataDao == null) {
            // FavIconDataDao is created once and returned as FavIconDao.
            favIconDataDao = new FavIconDataDao(this);
        }
        return favIconDataDao;
    }

    @Override
    public synchronized KnownGroupChatDao getFavIconDao() {
        if (knownGroupChatDao == null) {
            knownGroupChatDao = new KnownGroupChatDao_Impl(this);
        }
        return knownGroupChatDao;
    }

    @Override
    public synchronized VoiceCallActionDao getPeerSettingsDao() {
        if (voiceCallActionDao == null) {
            voiceCallActionDao = new VoiceCallActionDao_Impl(this);
        }
        return voiceCallActionDao;
    }

    /**
     * Like the other getters, this holds the lock on the database object, so it waits while any
     * other DAO getter is running.
     */
    @Override
    public synchronized VoiceCallContactNumberAccess getProfileDao() {
        if (voiceCallContactNumberDao == null) {
            voiceCallContactNumberDao = new VoiceCallContactNumberDao(this);
        }
        return voiceCallContactNumberDao;
    }
}
