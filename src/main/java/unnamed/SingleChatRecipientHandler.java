/*
 * Builds recipient data for one-to-one conversations. listItems narrows the technology choice for
 * the first URI into one RawRecipient, and createConversation turns that into a SingleRecipient
 * bound to a SIM slot.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SingleChatRecipientHandler implements ConversationService {

    @NonNull
    @Override
    public RecipientResult createConversation(int chatType, @NonNull RawRecipient rawRecipient, int simSlot) {
        RawRecipient raw = rawRecipient;
        // Only the first recipient is used; its URI gets the SIM slot applied for the chosen file
        // technology.
        URI uri = UriSimSlotHelper.applySlot(raw.recipients.get(0), raw.fileTechnology, simSlot);
        SingleRecipient recipient = new SingleRecipient(uri, chatType, raw.fileTechnology);

        return new RecipientResult(recipient, raw.fileSenderResourceData);
    }

    @NonNull
    @Override
    public List<RawRecipient> listItems(int type, @NonNull List<URI> uris, int techSelected, int activeSimSlot, @NonNull AssetData fileSenderResources) {
        // An empty uris list throws IndexOutOfBoundsException here.
        URI pickedUri = uris.get(0);
        Set<Integer> techs = new HashSet<>();
        // The picked URI's file transfer tech (its tech settings) seeds the techs
        techs.add(TechUtils.getTechSettingsForUri(pickedUri, techSelected).mFtTech);
        Set<Integer> techsSupportedByOpened = UriSimSlotHelper.getTechs(fileSenderResources);
        techs = new HashSet<>(techs);
        // The set keeps the picked URI's tech only if the file sender resources support it, so it
        // holds at most one element.
        techs.retainAll(techsSupportedByOpened);

        int ts = UriSimSlotHelper.pickTech(uris.get(0), techs, techSelected);
        int fileTechnology = UriSimSlotHelper.resolveTech(ts, activeSimSlot);
        RawRecipient rawRecipient = new RawRecipient(
                type,
                fileSenderResources,
                techs,
                uris,
                ts,
                fileTechnology);

        return Collections.singletonList(rawRecipient);
    }

    @Override
    public boolean removeUris(int chatType, @NonNull List<URI> uris) {
        UiLog.debug("SingleChatRecipientHandler", "handleRecipient", TextBuilder.build("chatType=", chatType, " uris size=").append(uris.size()).toString());
        // Handles the request only for chat type 1 with exactly one URI.
        return uris.size() == 1 && chatType == 1;
    }
}
