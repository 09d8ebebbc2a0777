/*
 * Shared singletons, one per mode, that each act as a contact list listener, a checkable action
 * and a dispatchable reset of one user preference. dispatch removes the stored value and then
 * tells the components that read it. onContactListChanged only logs the outcome, and isAvailable
 * answers false whatever the mode.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import android.content.SharedPreferences;

import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.api.settings.Settings;

import java.util.List;

import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;

public final class ContactSyncCallbacks implements NABAPI.ContactListChangedCallback, CheckableAction, ActionDispatcher {
    public static final ContactSyncCallbacks SMS_LATCHING = new ContactSyncCallbacks(0);
    public static final ContactSyncCallbacks READ_RECEIPTS = new ContactSyncCallbacks(1);
    public static final ContactSyncCallbacks FT_AUTO_ACCEPT = new ContactSyncCallbacks(2);
    public static final ContactSyncCallbacks FIVE = new ContactSyncCallbacks(3);
    public static final ContactSyncCallbacks SIX = new ContactSyncCallbacks(4);
    public final int mode;

    @Override
    public boolean isAvailable() {
        CallSettings.isEnabled();
        return false;
    }

    @Override
    public void dispatch() {
        // Every mode other than 1, 2 and 3 resets SMS latching. READ_RECEIPTS (mode 1) resets the
        // chatbot read notification, and FT_AUTO_ACCEPT (mode 2) and FIVE (mode 3) reset
        // file transfer auto-accept.
        switch (this.mode) {
            default: {
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "sms_latching_mode", "sms_latching_mode", null);
                return;
            }
            case 1: {
                // Besides the stored preference, the app-wide reporting setting is marked invalid
                // and any per-peer setting under the same key is removed.
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "chatbot_send_read_notification", "chatbot_send_read_notification", null);
                COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_REPORTINGENABLED);
                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).removeSettingsByKey("chatbot_send_read_notification");
                return;
            }
            case 2:
            case 3: {
                // The key is removed through the editor and applied before listeners hear of it
                // with a null value. After that, the mobile and roaming auto-accept states are
                // both invalidated.
                final PreferencesManager userInstance = PreferencesManager.getUserInstance(false);
                final SharedPreferences.Editor edit = userInstance.getEditor();
                edit.remove("ft_mobile_network_auto_accept");
                edit.apply();
                userInstance.notifyListeners("ft_mobile_network_auto_accept", (String) null);
                ChatFileTransferUtils.invalidateMobileAutoAccept();
                ChatFileTransferUtils.invalidateRoamingAutoAccept();
                return;
            }
        }
    }

    @Override
    public void onContactListChanged(final NABDefinitions.NABError nabError, final List list) {
        // Builds the prefix "error=<nabError> | list.size=" and passes it, with the list and two
        // tag strings, to ListSizeLogger.appendListSizeAndLog.
        ListSizeLogger.appendListSizeAndLog(list, new StringBuilder().append("error=").append(nabError).append(" | list.size="), "NABContactManagerImpl", "replaceRemoteContacts.runnable.replaceContactList");
    }

    public ContactSyncCallbacks(final int mode) {
        this.mode = mode;
    }
}
