/*
 * Handles recipients for tech profile 3 when exactly one URI is given. removeUris reports whether
 * that case applies, listItems builds the single raw recipient when tech 1 is available, and
 * createConversation turns a raw recipient into a single recipient.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class GroupChatRecipientHandler implements ConversationService {
    @Override
    @NonNull
    public RecipientResult createConversation(int selectedSubSlot, @NonNull RawRecipient recipient, int mediaTech) {

        // selectedSubSlot is passed straight through as the tech type.
        int techType = selectedSubSlot;
        // Only the first URI is used, so recipient.recipients must hold at least one.
        URI uri = recipient.recipients.get(0);

        SingleRecipient singleRecipient = new SingleRecipient(uri, techType, recipient.fileTechnology);

        return new RecipientResult(singleRecipient, recipient.fileSenderResourceData);
    }

    /**
     * Removes nothing: it returns true only for exactly one URI with profile 3, e.g. two URIs with
     * profile 3 give false.
     */
    @Override
    public boolean removeUris(int techProfile, @NonNull List<URI> uris) {
        UiLog.debug("GroupChatRecipientHandler", "handleRecipient", TextBuilder.build("chatType=", techProfile, " uris size=").append(uris.size()).toString());

        // Only a single uri of chat type 3 is handled here
        return (uris.size() == 1) && (techProfile == 3);
    }

    @NonNull
    @Override
    public List<RawRecipient> listItems(int techProfile, @NonNull List<URI> uris, int selectedSubSlot, int sharedMediaTech, @NonNull AssetData resourceData) {

        Integer requiredTech = 1;
        // Any other count, including zero, yields an empty list that callers can still add to.
        if (uris.size() != 1) {
            UiLog.error("GroupChatRecipientHandler", "getRawRecipients", "uri size is invalid");
            return new ArrayList<>(0);
        }

        Collection<Integer> techs = UriSimSlotHelper.getTechs(resourceData);

        if (!techs.contains(requiredTech)) {
            UiLog.error("GroupChatRecipientHandler", "getRawRecipients", "Send tech is not available");
            return new ArrayList<>(0);
        }

        // The single recipient is restricted to tech 1 and carries all the given URIs.
        return Collections.singletonList(new RawRecipient(techProfile, resourceData, Collections.singleton(requiredTech), uris, 1, sharedMediaTech));
    }
}
