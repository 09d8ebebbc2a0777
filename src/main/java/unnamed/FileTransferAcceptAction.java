/*
 * Callback that, once group chat info for a file transfer arrives, opens the group chat screen.
 * Extras tell that screen which transfer is meant and which confirmation dialogs to show. The
 * three values are fixed at construction and copied into the intent as they are, except
 * skipWhitelist, which is inverted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;

public final class FileTransferAcceptAction implements GroupChatInfoListener {
    public final int transferId;
    public final boolean skipWhitelist;
    public final boolean showSizeWarning;

    public FileTransferAcceptAction(int i, boolean z, boolean z2) {
        this.transferId = i;
        this.skipWhitelist = z;
        this.showSizeWarning = z2;
    }

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper groupChatInfoWrapper) {
        int i = this.transferId;
        boolean z = this.skipWhitelist;
        boolean z2 = this.showSizeWarning;
        int defaultActionCode = NotificationBroadcastReceiver.DEFAULT_ACTION_CODE;
        // A null result only logs an error, and no screen is opened.
        if (groupChatInfoWrapper == null) {
            UiLog.error("NotificationBroadcastReceiver", "doAcceptFtAction.getGroupChatInfo", "Invalid group chat info!");
            return;
        }
        boolean z3 = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        // The shared helper builds the base intent from the chat info, and the transfer extras are
        // added on top.
        Intent intent = SharedHelperHolder.getHelper().createGroupChatIntent(context, groupChatInfoWrapper);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_FILE_TRANSFER_ID", i);
        // Inverted: skipping the whitelist means the whitelist dialog is not requested.
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_WHITELIST_DIALOG", !z);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_WARNING_SIZE_DIALOG", z2);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
