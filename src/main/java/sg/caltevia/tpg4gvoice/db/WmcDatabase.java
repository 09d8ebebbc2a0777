package sg.caltevia.tpg4gvoice.db;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.dortatra.wcl.COMLibApp;

import unnamed.ContactPairDao;
import unnamed.FavIconDao;
import unnamed.FileDao;
import unnamed.HistoryDao;
import unnamed.KnownGroupChatDao;
import unnamed.LocalDao;
import unnamed.ModuleRegistry;
import unnamed.PeerSettingsDao;
import unnamed.RawContactDao;
import unnamed.RoomDao;
import unnamed.StickerPackageDao;
import unnamed.StorageDao;
import unnamed.BackupDao;
import unnamed.VoiceCallActionDao;
import unnamed.VoiceCallContactNumberAccess;
import unnamed.WorkerThreadDao;

/**
 * The app's own Room database: contact pairs, raw contacts, sticker packages, chat mutes, peer
 * settings, network ratings, push sync data and location addresses. Room loads
 * WmcDatabase_Impl and upgrades older databases along ModuleRegistry's migration path. Some
 * callers read on the main thread (ChatMuteManagerImpl, built by the chat list's onResume).
 */
public abstract class WmcDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "wmc.db";

    private static volatile WmcDatabase instance;

    @NonNull
    public static WmcDatabase getInstance() {
        if (instance == null) {
            synchronized (WmcDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(COMLibApp.getContext(), WmcDatabase.class, DATABASE_NAME)
                            .addMigrations(ModuleRegistry.getModules().toArray(new Migration[0]))
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    /** CONTACT_PAIR: the app's contacts paired with the native address book's. */
    public abstract ContactPairDao getLinkDao();

    /** RAW_CONTACT: the native raw contacts last seen. */
    public abstract RawContactDao getTransactionDao();

    /** DBSTICKER_PACKAGE. */
    public abstract StickerPackageDao stickerPackageDao();

    /** CHAT_MUTE. */
    public abstract WorkerThreadDao getChatMuteDao();

    /** BACKUP: the known server backups. */
    public abstract BackupDao getBackupDao();

    /** PEER_SETTINGS. */
    public abstract PeerSettingsDao getAddressDao();

    /** NETWORK_RATING. */
    public abstract HistoryDao networkRatingDao();

    /** SYNC_PUSH_DATA. */
    public abstract LocalDao notificationDao();

    /** LOCATION_ADDRESS. */
    public abstract StorageDao getPackageDao();

    /** DB_FILE and FILE_ID: the app's registered files. */
    public abstract FileDao dbFileDao();

    /** LINK_DATA: the link previews fetched (LinkDataDaoImpl). */
    public abstract RoomDao linkDataDao();

    /** FAV_ICON_DATA: the icons of those links (FavIconDataDao). */
    public abstract FavIconDao favIconDataDao();

    /** KNOWN_GROUP_CHAT: the group chats in the history. */
    public abstract KnownGroupChatDao getFavIconDao();

    /** VOICE_CALL_ACTION: the voice call action chosen per peer. */
    public abstract VoiceCallActionDao getPeerSettingsDao();

    /** VOICE_CALL_CONTACT_NUMBER (VoiceCallContactNumberDao). */
    public abstract VoiceCallContactNumberAccess getProfileDao();
}
