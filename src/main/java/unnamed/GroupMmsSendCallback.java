/*
 * Receives group chat info for a pending group message and decides whether the fragment may send
 * it. Every constructor argument is captured and replayed on the fragment's UI thread, either to
 * send the message or to show a dialog result when a check fails. Which check applies depends on
 * remote sending: when it is off the chat type is tested against the group's SIM slots, when it is
 * on the user's own URI is tested against the participants.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class GroupMmsSendCallback implements GroupChatInfoListener {
    public final int chatType;
    public final List recipients;
    public final String message;
    public final String subject;
    public final boolean sendAsMms;
    public final GroupMmsChatFragment activity;
    public final boolean forceSend;

    public GroupMmsSendCallback(GroupMmsChatFragment groupMmsChatFragment, int chatType, String message, String subject, List recipients, boolean sendAsMms, boolean forceSend) {
        this.activity = groupMmsChatFragment;
        this.chatType = chatType;
        this.message = message;
        this.subject = subject;
        this.recipients = recipients;
        this.sendAsMms = sendAsMms;
        this.forceSend = forceSend;
    }

    @Override
    public final void onGroupChatInfo(final GroupChatInfoWrapper info) {
        GroupMmsChatFragment groupMmsChatFragment = activity;
        final int chatType = this.chatType;
        final String message = this.message;
        final String subject = this.subject;
        final List recipients = this.recipients;
        final boolean sendAsMms = this.sendAsMms;
        final boolean forceSend = this.forceSend;
        // A null info stops here after logging, so nothing is sent and no dialog is posted.
        if (info == null) {
            UiLog.error(groupMmsChatFragment.logTag, "sendMessageOrStartNewGroupMms.getGroupChatInfo", "Invalid group chat info!");
            return;
        }
        if (!MmsUtils.Companion.isRemoteSendingEnabled()) {
            List<Integer> simSlotIds = ChatUtils2.getSimSlotIdsForChat(info);
            // chatType must appear among the group's SIM slot ids; if it does not,
            // DialogResultRunnable mode 2 is posted and sending stops.
            if (!simSlotIds.contains(chatType)) {
                groupMmsChatFragment.runOnUiThread(new DialogResultRunnable(groupMmsChatFragment, chatType, message, subject, recipients, 2));
                return;
            }
            // On a match the slot list is handed to the fragment on the UI thread, and execution
            // continues to the send below.
            groupMmsChatFragment.runOnUiThread(new ListDispatchRunnable(groupMmsChatFragment, simSlotIds, 1));
        } else {
            List<URI> participantUris = ChatUtils2.getNamedParticipantUris3(info);
            // With remote sending, the registered user's URI must be among the named participants;
            // otherwise DialogResultRunnable mode 1 is posted instead of sending.
            if (!participantUris.contains(AppUtils.getMyUri())) {
                UiLog.debug(groupMmsChatFragment.logTag, "sendMessageOrStartNewGroupMms.getGroupChatInfo", "The phone number registered with the service is not a part of this group chat");
                groupMmsChatFragment.runOnUiThread(new DialogResultRunnable(groupMmsChatFragment, chatType, message, subject, recipients, 1));
                return;
            }
        }
        groupMmsChatFragment.runOnUiThread(() -> GroupMmsChatFragment.sendGroupMessage(groupMmsChatFragment, message, subject, recipients, chatType, sendAsMms, forceSend));
    }
}
