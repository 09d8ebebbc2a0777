package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Util methods extracted from ChatController.
 */
public abstract class ChatControllerUtils
{
    /**
     * The last ParticipantsCallback argument tells this request apart from requestLocation, which
     * passes 1.
     */
    public static void requestFile(int slotId, boolean includeFailed, @NonNull UriCallback callback)
    {
        final BroadcastAPI broadcastAPI = BroadcastApiProvider.getBroadcastApi();
        broadcastAPI.loadFile(new ParticipantsCallback(callback, includeFailed, 2), slotId);
    }

    public static void requestLocation(int slotId, boolean includeFailed, @NonNull UriCallback callback)
    {
        final BroadcastAPI broadcastAPI = BroadcastApiProvider.getBroadcastApi();
        broadcastAPI.loadLocation(new ParticipantsCallback(callback, includeFailed, 1), slotId);
    }

    /**
     * Collects the group chat participants, other than the user, the message did not get through to.
     *
     * @param participants the group chat participants.
     * @param mms          whether the group chat is GroupMMS.
     * @param forFwdMsg    whether every participant other than the user is taken.
     * @return the group chat recipients set.
     */
    @NonNull
    public static Set<URI> getGroupChatRecipients(@NonNull final Map<URI, GroupChatMessage.ParticipantState> participants, final boolean mms, final boolean forFwdMsg)
    {
        // The result is a new set, and an empty map gives an empty set. For example, in RCS with A
        // failed, B delivered and the user failed, the result is {A}.
        final Set<URI> recipients = new HashSet<>();
        final URI myUri = AppUtils.getMyUri();

        for (Map.Entry<URI, GroupChatMessage.ParticipantState> entry : participants.entrySet())
        {
            URI participant = entry.getKey();

            // The user's own URI is always skipped, even when forwarding.
            if (participant.equals(myUri))
            {
                continue;
            }

            // When forwarding, delivery state and URI kind are not checked.
            if (forFwdMsg)
            {
                recipients.add(participant);
            }
            else if (mms && UriUtils3.isMessagingUri(participant))
            {
                // Messaging URIs are left out for GroupMMS.
            }
            else if (mms ? (entry.getValue().getState() == ChatMessage.State.STATE_DISPLAYED || entry.getValue().getState() == ChatMessage.State.STATE_DELIVERED) : entry.getValue().getState() != ChatMessage.State.STATE_FAILED)
            {
                // Left out: GroupMMS already delivered or displayed, or RCS not failed.
            }
            else
            {
                recipients.add(participant);
            }
        }

        return recipients;
    }

    /**
     * Collects the file transfer participants, other than the user, the transfer did not get through to.
     *
     * @param participants the group chat participants.
     * @param mms          whether the file transfer is MMS.
     * @return the group chat recipients set.
     */
    @NonNull
    public static Set<URI> getFileTransferRecipients(@NonNull final Map<URI, FileTransferInfo.ParticipantState> participants, final boolean mms)
    {
        // The rules match getGroupChatRecipients without the forwarding case. An empty map gives
        // an empty new set.
        final Set<URI> recipients = new HashSet<>();
        final URI myUri = AppUtils.getMyUri();

        for (Map.Entry<URI, FileTransferInfo.ParticipantState> entry : participants.entrySet())
        {
            URI participant = entry.getKey();

            if (participant.equals(myUri))
            {
                continue;
            }
            else if (mms && UriUtils3.isMessagingUri(participant))
            {
                // Messaging URIs are left out for MMS.
            }
            else if (mms ? (entry.getValue().getState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED || entry.getValue().getState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED) : entry.getValue().getState() != FileTransferInfo.DispositionState.DISPOSITION_STATE_FAILED)
            {
                // Left out: MMS already delivered or displayed, or RCS not failed.
            }
            else
            {
                recipients.add(participant);
            }
        }

        return recipients;
    }

    /**
     * @param recipients
     * @return true if all recipients URIs are messaging uris, otherwise false.
     */
    public static boolean areAllContacts(@NonNull Set<URI> recipients)
    {
        // An empty set returns true.
        for(final URI uri: recipients)
        {
            if(!UriUtils3.isMessagingUri(uri))
                return false;
        }

        return true;
    }

    /**
     * Leaves a group chat.
     * @param chatUri uri of the chat which we want to leave
     * @param callback notified of the result
     */
    public static void leaveGroupChat(@NonNull URI chatUri, @Nullable HistoryCleanupCallback callback)
    {
        UiLog.debug("ChatControllerUtils", "leaveGroupChat", "uri=" + chatUri);
        // The chat info is looked up first. Leaving goes on in GroupChatInfoCallback2, which gets
        // both the callback and the uri.
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, new GroupChatInfoCallback2(callback, chatUri));
    }

    /**
     * Sets new group chat picture and subject. Set one of the arguments to null if you
     * don't want to change it.
     * @param newGroupChatSubject subject to set for this group chat
     * @param newGroupChatPicture picture to set for this group chat
     */
    @WorkerThread
    public static void setGroupChatProfile(@NonNull URI chatUri, @Nullable String newGroupChatSubject, @Nullable final FileStorePath newGroupChatPicture)
    {
        UiLog.debug("ChatControllerUtils", "setGroupChatProfile", "newGroupChatPicture = " + newGroupChatPicture + " newGroupChatSubject = " + newGroupChatSubject);

        // 1: subject, 2: picture
        int updateFlag = 0;

        // Bits combine: subject only gives 1, picture only gives 2, both give 3.
        if(newGroupChatSubject != null)
            updateFlag |= 1;

        if(newGroupChatPicture != null)
            updateFlag |= 2;

        // When both are null the API is never called and no callback fires.
        if(updateFlag == 0)
        {
            UiLog.debug("ChatControllerUtils", "setGroupChatProfile", "nothing to update, ignoring..");
            return;
        }

        byte[] newSubject = null;
        if (newGroupChatSubject != null)
            newSubject = newGroupChatSubject.getBytes();

        // The picture is saved first. The API gets the saved path, and the callback gets both the
        // saved and the passed path.
        final FileStorePath finalNewGroupChatPicture = (newGroupChatPicture != null) ? ChatUtils2.saveGroupChatPicture(newGroupChatPicture) : null;

        GroupChatApiHolder.groupChatApi().setProfile(new PipInsetsCallback(finalNewGroupChatPicture, newGroupChatPicture), chatUri,
                newSubject, finalNewGroupChatPicture, updateFlag);
    }

    /**
     * Sends a message to the given participants through the broadcast API.
     */
    public static void sendGroupChatMessage(final int slotId, @NonNull Set<URI> activeParticipants,
                                            @NonNull final String message, final int mediaTypeString,
                                            @Nullable final GroupChatInfoListener callback)
    {
        // Recipients are prepared first and may differ from activeParticipants. slotId and
        // mediaTypeString are only used for that step.
        BroadcastSender.prepareRecipients(activeParticipants, slotId, mediaTypeString, new UriCallback()
        {
            @Override
            public void onUrisReceived(Set<URI> sendingRecipients)
            {
                final BroadcastAPI broadcastAPI = BroadcastApiProvider.getBroadcastApi();
                // The message is sent as bytes with a plain text media type, to a new broadcast (no
                // broadcast URI yet).
                broadcastAPI.sendMessage(new ObjectCallbackHandler(callback), null, sendingRecipients, message.getBytes(), ChatUtils2.createPlainTextMediaType());
            }
        });
    }

    /**
     * Requests the RCS group chat info for the given participants and subject.
     */
    public static void fetchGroupChatInfo(@NonNull Set<URI> activeParticipants,
                                          @Nullable String groupChatSubject,
                                          @Nullable FileStorePath groupChatProfilePic,
                                          @Nullable EventCallback callback)
    {
        // The picture goes only to the callback. Participants and subject go to both the callback
        // and the request.
        GroupChatApiHolder.groupChatApi().getGroupChatInfo(new DispatchCallback(activeParticipants,
                groupChatSubject, groupChatProfilePic, callback), GroupChatInfo.GroupChatType.GC_TYPE_RCS, activeParticipants, groupChatSubject);
    }

    /**
     * Get group MMS info with specific active recipients and selected sim card id.
     * @param activeParticipants List of recipients for group chat
     * @param slotId sim slot for group
     * @param callback called at the end with the result
     */
    public static void fetchGroupMmsInfo(@NonNull Set<URI> activeParticipants,
                                         int slotId, @NonNull EventCallback callback)
    {
        // activeParticipants must be mutable, because the user's own URI is added to it before the
        // request.
        URI myUri = null;

        // with remote sending, we don't need do get my MSISDN
        final MmsUtils.Companion myMMS = MmsUtils.Companion;
        if(myMMS.isRemoteSendingEnabled() || myMMS.willSlotIdBeIgnored())
        {
            // slotId is not used to find the own URI in this branch.
            myUri = AppUtils.getMyUri();
        }
        else
        {
            final SIMSlotInfo simSlotInfo = SimCardUtils.getSlotInfo(slotId);
            String slotPhoneNumber = SimCardUtils.getSimMsisdnForSlot(slotId);

            // With no number for the slot, a dialog is shown and this call returns at once.
            // MsisdnDialogCallback keeps the participants, slot and callback.
            if (slotPhoneNumber.isEmpty())
            {
                SimCardUtils.showSetMsisdnDialog(simSlotInfo, false, new MsisdnDialogCallback(activeParticipants, slotId, callback));
                return;
            }

            myUri = UriUtils3.makeUri(slotPhoneNumber);
        }

        // The caller's set is changed here. If the URI is already present, the set stays the same.
        activeParticipants.add(myUri);
        COMLibApp.comLibInstance().apis().groupChat()
                .getGroupChatInfo(new ForwardEntriesCallback(callback, activeParticipants, slotId), GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS, activeParticipants);
    }

    /**
     * Get group MMS info with specific active recipients and the default sim card id.
     * @param activeParticipants List of recipients for group chat
     * @param callback called at the end with the result
     */
    public static void fetchGroupMmsInfoDefault(@NonNull Set<URI> activeParticipants,
                                                @NonNull EventCallback callback)
    {
        MmsUtils.Companion myMms = MmsUtils.Companion;
        // Slot choice: -1 when the slot is ignored or several SIMs are ready. Otherwise the ready
        // slot is used, or the active subscription slot if none is ready.
        if(myMms.willSlotIdBeIgnored())
        {
            fetchGroupMmsInfo(activeParticipants, -1, callback);

            return;
        }

        if(!SimCardUtils.hasMultipleReadySims())
        {
            int readySlot = SimCardUtils.findReadySlotId();
            if(readySlot != -1)
            {
                fetchGroupMmsInfo(activeParticipants, readySlot, callback);
            }
            else
            {
                int activeSubscriptionSlotId = SimCardUtils.getActiveSlotId();

                fetchGroupMmsInfo(activeParticipants, activeSubscriptionSlotId, callback);
            }
        }
        else
        {
            fetchGroupMmsInfo(activeParticipants, -1, callback);
        }
    }
}
