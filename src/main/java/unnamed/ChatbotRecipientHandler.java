/*
 * Adapts chatbot recipients to ConversationService. createConversation turns the first raw
 * recipient URI, after UriSimSlotHelper.applySlot, into a SingleRecipient result. listItems works
 * out which technologies the chatbot URI and the asset data both allow, and returns one
 * RawRecipient or an empty list. removeUris only logs the request and reports false.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatbotRecipientHandler implements ConversationService {

    @Override
    @NonNull
    public RecipientResult createConversation(int stype, @NonNull RawRecipient rawRecipient, int isChat) {
        // Only recipients.get(0) is used; an empty recipient list throws
        // IndexOutOfBoundsException.
        URI applySlot = UriSimSlotHelper.applySlot(rawRecipient.recipients.get(0), rawRecipient.fileTechnology, isChat);
        SingleRecipient singleRecipient = new SingleRecipient(applySlot, stype, rawRecipient.fileTechnology);
        return new RecipientResult(singleRecipient, rawRecipient.fileSenderResourceData);
    }

    @Override
    public boolean removeUris(int launchType, @NonNull List<URI> uris) {
        UiLog.debug("ChatbotRecipientHandler", "handleRecipient", TextBuilder.build("chatType=", launchType, " uris size=").append(uris.size()).toString());
        // Any count other than exactly one URI returns false before the launch type is checked.
        if (uris.size() != 1) {
            return false;
        }

        if (launchType == 1) {
            URI uri = uris.get(0);
        }
        return false;
    }

    @Override
    @NonNull
    public List<RawRecipient> listItems(int uris, @NonNull List<URI> isChat, int storage1, int storage2, @NonNull AssetData assetData) {
        // Only the first URI in the list is checked. The candidate set holds technology 1 only
        // when the chatbot settings for that URI report a non-zero mFtTech.
        URI uri = isChat.get(0);
        HashSet hashSet = new HashSet();
        if (!(TechUtils.getChatbotTechSettings(uri).mFtTech == 0)) {
            hashSet.add(1);
        }

        Set<Integer> set = UriSimSlotHelper.getTechs(assetData);
        // Intersects a copy so the candidate set is left as it was. For example, candidates {1}
        // with asset techs {1, 2} give {1}, while asset techs {2} give an empty set and an empty
        // list.
        HashSet hashSet2 = new HashSet(hashSet);
        hashSet2.retainAll(set);
        if (hashSet2.isEmpty()) {
            UiLog.error("ChatbotRecipientHandler", "getRawRecipients", "there is no techs available");
            return new ArrayList(0);
        }
        // The technology passed on is picked from the surviving set by
        // UriSimSlotHelper.minNonZeroTech; the whole set goes into the RawRecipient as well.
        int technology = UriSimSlotHelper.minNonZeroTech(hashSet2);
        return Collections.singletonList(new RawRecipient(uris, assetData, hashSet2, isChat, technology, -1));
    }

}
