package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;

/**
 * The feature modules of the app, in order: first the tabs of the main screen (TabNavActivity),
 * then the managers that ModuleManager creates when COMLib is set up and hooks into the settings,
 * the notifications and the reset of the account.
 */
public final class FeatureTabs {

    private static final String P = "sg.caltevia.tpg4gvoice.";

    public static final List<ModuleInfo> fullTabs = Collections.unmodifiableList(Arrays.asList(
            new ModuleInfo("Chat", P + "chats.ui.ChatListFragment", 1, true, false,
                    P + "chats.ui.ChatListItem", R.string.chat),
            new ModuleInfo("Calls", P + "calls.ui.CallsLogFragment", 2, true, false,
                    P + "calls.ui.CallsItem", R.string.call),
            new ModuleInfo("Contacts", P + "contacts.list.ui.ContactsListFragment", 3, true, false,
                    P + "contacts.list.ui.ContactsItem", R.string.contacts),
            new ModuleInfo("Chatbots", P + "store.ui.chatbots.ChatbotsStoreTabNavFragment", 4, true, false, null, R.string.chatbot),
            new ModuleInfo("Store", P + "store.ui.stickersstore.StoreTabNavFragment", 6, true, false,
                    P + "store.StoreItem", R.string.Store),
            // The bar holds five tabs (material's BottomNavigationView at most); the settings open from the
            // Contacts tab's menu (action_bar_settings).
            new ModuleInfo("Settings", P + "settings.ui.SettingsListNavFragment", 5, false, false,
                    P + "settings.ui.SettingsItem", R.string.settings),
            new ModuleInfo("StickerManager", P + "stickers.StickerManager", 100, true, true, null, 0),
            new ModuleInfo("LatchingController", P + "chats.revoke.latching.LatchingController", 101, true, true, null, 0),
            new ModuleInfo("RevokeManager", P + "chats.revoke.RevokeManager", 102, true, true, null, 0),
            new ModuleInfo("ScheduleMessagesManager", P + "chats.schedulemessages.ScheduleMessagesManager", 103, true, true, null, 0),
            new ModuleInfo("VoWifiManager", P + "vowifi.VoWifiManager", 104, true, true, null, 0),
            new ModuleInfo("MultiLineManager", P + "multiline.MultiLineManager", 105, true, true, null, 0),
            new ModuleInfo("FileTransferManager", P + "filetransfer.FileTransferManager", 106, true, true, null, 0),
            new ModuleInfo("VoiceCallActionManager", P + "calls.VoiceCallActionManager", 107, true, true, null, 0),
            new ModuleInfo("CallsManager", P + "calls.CallsManager", 108, true, true, null, 0),
            new ModuleInfo("PeerSettingsManager", P + "peers.PeerSettingsManager", 109, true, true, null, 0),
            new ModuleInfo("ThemesManager", P + "themes.ThemesManager", 110, true, true, null, 0),
            new ModuleInfo("CapabilitiesManager", P + "capabilities.CapabilitiesManager", 111, true, true, null, 0),
            new ModuleInfo("LocationManager", P + "location.LocationManager", 112, true, true, null, 0),
            new ModuleInfo("ContactManager", P + "contacts.ContactManager", 113, true, true, null, 0),
            new ModuleInfo("SettingsManager", P + "settings.SettingsManager", 114, true, true, null, 0),
            new ModuleInfo("StorageManager", P + "storage.StorageManager", 115, true, true, null, 0),
            new ModuleInfo("PushNotificationsManager", P + "push.PushNotificationsManager", 116, true, true, null, 0),
            new ModuleInfo("StoreConfiguration", P + "store.dependencies.StoreConfiguration", 117, true, true, null, 0),
            new ModuleInfo("BlackListManager", P + "blacklist.BlackListManager", 118, true, true, null, 0),
            new ModuleInfo("ContentShareManager", P + "contentshare.ContentShareManager", 119, true, true, null, 0),
            new ModuleInfo("ShortcutsManager", P + "shortcuts.ShortcutsManager", 120, true, true, null, 0),
            new ModuleInfo("DeviceManagement", P + "devicemanagement.DeviceManagement", 121, true, true, null, 0),
            new ModuleInfo("SharedSketchAndMapManager", P + "calls.sharedsketchandmap.SharedSketchAndMapManager", 122, true, true, null, 0),
            new ModuleInfo("PresenceManager", P + "presence.PresenceManager", 123, true, true, null, 0),
            new ModuleInfo("LocaleManager", P + "locale.LocaleManager", 124, true, true, null, 0),
            new ModuleInfo("PremiumServicesManager", P + "premiumservices.PremiumServicesManager", 125, true, true, null, 0),
            new ModuleInfo("WifiConnectivityManager", P + "wificonnectivity.WifiConnectivityManager", 126, true, true, null, 0),
            new ModuleInfo("AppUpgradeManager", P + "upgradesystem.AppUpgradeManager", 127, true, true, null, 0),
            new ModuleInfo("ChatManager", P + "chats.ChatManager", 128, true, true, null, 0),
            new ModuleInfo("BackupManager", P + "backup.BackupManager", 129, true, true, null, 0),
            new ModuleInfo("EnrichedCallManager", "unnamed.SharedInstanceHolder2", 130, true, true, null, 0)));

    private FeatureTabs() {
    }
}
