/*
 * Builds group MMS recipients for the conversation layer. listItems yields one RawRecipient when
 * send tech 4 is available to the account. createConversation binds the first recipient to the SIM
 * slot and builds a group chat id with its member URIs. removeUris decides whether a list of URIs
 * may be removed.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public class GroupMmsRecipientHandler implements ConversationService {

    @Override
    @NonNull
    public RecipientResult createConversation(int chatType, @NonNull RawRecipient rawRecipient, int chatSimSlot) {
        // Only the first recipient is used. An empty recipient list makes get(0) throw
        // IndexOutOfBoundsException.
        final URI mmsUri = UriSimSlotHelper.applySlot(rawRecipient.recipients.get(0), 4, chatSimSlot);
        final List<URI> uris = FileTransferUtils.getGroupChatUris(mmsUri);
        final SingleExtraRecipient chatId = new SingleExtraRecipient(mmsUri, chatType, 4, uris);
        return new RecipientResult(chatId, rawRecipient.fileSenderResourceData);
    }

    @Override
    public boolean removeUris(int chatType, @NonNull List<URI> uris) {
        UiLog.debug("GroupMmsRecipientHandler", "handleRecipient", TextBuilder.build("chatType=", chatType, " uris size=").append(uris.size()).toString());
        // Returns true only for exactly one URI with chat type 6. For example, two URIs, or one
        // URI with chat type 5, both give false.
        if (uris.size() != 1) {
            return false;
        }

        if (chatType == 6) {
            return true;
        }

        return false;
    }

    @Override
    @NonNull
    public List<RawRecipient> listItems(int chatType, @NonNull List<URI> filteredList, int tech, int simSlot, @NonNull AssetData accountInfo) {
        // 4 is the send tech used for group MMS
        if (!UriSimSlotHelper.getTechs(accountInfo).contains(4)) {
            UiLog.error("GroupMmsRecipientHandler", "getRawRecipients", "Send tech is not available");
            // Returns an empty list rather than null, telling the caller there is nothing to send
            // with.
            return new ArrayList<>(0);
        }

        // The recipient carries both the plain tech 4 and the tech resolved for the requested SIM
        // slot.
        final int resolvedTech = UriSimSlotHelper.resolveTech(4, simSlot);
        final RawRecipient param = new RawRecipient(chatType, accountInfo, Collections.singleton(4), filteredList, 4, resolvedTech);
        return Collections.singletonList(param);
    }
}
