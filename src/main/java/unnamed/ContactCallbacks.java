/*
 * Shared callback object whose instances handle contact-removal results, incoming file-transfer
 * events, a preference-replacing action and an availability check.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.NABAPI;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

/**
 * One class serves several callback interfaces. The mode field affects only isAvailable; dispatch
 * and both callbacks behave the same in every mode.
 */
public final class ContactCallbacks implements NABAPI.ContactRemovedCallback, ConversationAPI.EventFileTransferIncomingCallback, ActionDispatcher, CheckableAction {

    public final  int mode;
    /**
     * One shared instance for each mode from 0 to 5. The public constructor still allows other
     * values, and these fall to the default branch of isAvailable.
     */
    public static final ContactCallbacks MODE_0=new ContactCallbacks(0);
    public static final ContactCallbacks MODE_1=new ContactCallbacks(1);
    public static final ContactCallbacks MODE_2=new ContactCallbacks(2);
    public static final ContactCallbacks MODE_3=new ContactCallbacks(3);
    public static final ContactCallbacks MODE_4=new ContactCallbacks(4);
    public static final ContactCallbacks MODE_5=new ContactCallbacks(5);


    @Override
    public boolean isAvailable() {
        // Modes 3 and 4 always return false. Mode 3 calls QuickShareUtils and discards its result,
        // and mode 4 calls CallSettings.refresh only when ConfigurationCache holds a full config.
        // Every other mode (0, 1, 2, 5 or any other value) returns CallSettings.isEnabled().
        switch (mode){
            case 3:
                QuickShareUtils.isQuickShareActionAvailable(2);
                return false;
            case 4:
                if (ConfigurationCache.INSTANCE.hasFullConfig){
                    CallSettings.refresh();
                }
                return false;
            default:
                return CallSettings.isEnabled();
        }
    }

    @Override
    public void dispatch() {
        // Passes the same preference key as both arguments, with null as the third.
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "share_display_name_to_contacts_only_enabled", "share_display_name_to_contacts_only_enabled", null);
    }

    public ContactCallbacks(int i) {
        this.mode = i;
    }

    @Override
    public void onContactRemoved(NABDefinitions.NABError nABError, int i) {
        UiLog.debug("NABContactManagerImpl", "deleteContact.removeContact", "error=" + nABError + " | contactId=" + i);
    }

    @Override
    public void onEventIncomingFileTransfer(FileTransferInfo fileTransferInfo, int i) {
        UiLog.debug("FileTransferManager", "subscribeNotifications.subscribeIncomingFileTransferEvent", ToStringUtils.describeFileTransferInfo(fileTransferInfo));
        // The task name joins the two strings with no separator: for id 42 it becomes
        // FileTransferManageronEventIncomingFileTransfer.42.
        FileTransferManager.executeTask("FileTransferManager".concat("onEventIncomingFileTransfer." + fileTransferInfo.getId()),
                new RunnableDispatcher2(fileTransferInfo));
    }
}
