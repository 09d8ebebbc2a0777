/*
 * Builds recipient data for broadcast-style conversations in two steps. listItems intersects the
 * tech from the URIs' combined tech settings with the techs the asset allows, keeps the largest
 * nonzero one as the send tech, and wraps the result in a single RawRecipient. createConversation
 * later reads that RawRecipient back, gives each participant a tech from the allowed set and
 * applies the SIM slot to its URI. removeUris returns true only for chat type 5 with several URIs
 * or chat type 4 with exactly one.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public class BroadcastChatRecipientHandler implements ConversationService {

    @Override
    @NonNull
    public RecipientResult createConversation(int chatType, @NonNull RawRecipient rawRecipient, int simCardSlot) {
        int i = rawRecipient.fileTechnology;
        Set<Integer> possibleTechnologies = rawRecipient.availableTechs;
        List<URI> conversationParticipants;
        // Chat type 5 uses the recipients as they are; any other type expands the first recipient
        // into group chat URIs, so the recipient list must not be empty there.
        if (5 == chatType) {
            conversationParticipants = rawRecipient.recipients;
        } else {
            conversationParticipants = FileTransferUtils.getGroupChatUris(rawRecipient.recipients.get(0));
        }
        ArrayList<URI> arrayList = new ArrayList<>();
        for (URI uri : conversationParticipants) {
            Set<Integer> techs = new HashSet<>();
            // The participant's file transfer tech (its tech settings), if the broadcast may use it
            techs.add(TechUtils.getTechSettingsForUri(uri, -1).mFtTech);
            // When the participant's tech is not among the allowed ones, retainAll leaves the set
            // empty and pickTech gets an empty set.
            techs.retainAll(possibleTechnologies);
            arrayList.add(UriSimSlotHelper.applySlot(uri, UriSimSlotHelper.pickTech(uri, techs, 0), simCardSlot));
        }
        ChatRecipient chatMessage2;
        if (5 == chatType) {
            chatMessage2 = new MultipleRecipientChat(arrayList, chatType, i);
        } else {
            // Other types keep the first raw recipient as the main URI and pass the processed
            // participant list alongside it.
            chatMessage2 = new SingleExtraRecipient(rawRecipient.recipients.get(0), chatType, i, arrayList);
        }
        return new RecipientResult(chatMessage2, rawRecipient.fileSenderResourceData);
    }

    @Override
    public boolean removeUris(int chatType, @NonNull List<URI> uris) {
        ListSizeLogger.appendListSizeAndLog(uris, TextBuilder.build("chatType=", chatType, " uris size="), "BroadcastChatRecipientHandler", "handleRecipient");
        if (5 != chatType && 4 != chatType) {
            return false;
        }
        // Two URIs return true for type 5 and false for type 4, and one URI returns the reverse.
        if (5 == chatType) {
            return uris.size() > 1;
        }
        return uris.size() == 1;
    }

    @Override
    @NonNull
    public List<RawRecipient> listItems(int action, @NonNull List<URI> uris, int fileTransfer, int simCardSlot, @NonNull AssetData asset) {
        // Holds the participants' file transfer tech (their tech settings) intersected with the
        // technologies the asset allows.
        Set<Integer> freeTechnologies = new HashSet<>();
        Set<Integer> defaultTechnology = new HashSet<>();
        defaultTechnology.add(TechUtils.getTechSettingsForUris(uris, fileTransfer).mFtTech);
        Set<Integer> possibleTechnologies = UriSimSlotHelper.getTechs(asset);
        // defaultTechnology holds a single value, so after the intersection this set holds at most
        // one tech.
        freeTechnologies.addAll(defaultTechnology);
        freeTechnologies.retainAll(possibleTechnologies);
        int sendTechnology = 0;
        // Zero is skipped because a zero send tech is reported as unavailable below, so a set of
        // {0} yields no recipients while {3} sets the send tech to 3.
        for (Object object : freeTechnologies) {
            Integer technology = (Integer) object;
            if (technology == 0) {
                continue;
            }
            int technologyValue = technology;
            UriSimSlotHelper.normalizeTech(technologyValue);
            UriSimSlotHelper.normalizeTech(sendTechnology);
            if (technologyValue > sendTechnology) {
                sendTechnology = technology;
            }
        }
        if (sendTechnology == 0) {
            UiLog.error("BroadcastChatRecipientHandler", "getRawRecipients", "Send tech is not available");
            // An empty list rather than null tells callers that no send tech exists.
            return new ArrayList<>(0);
        }
        // The resolved value is stored as the RawRecipient's file tech, which createConversation
        // later reads back and passes to the chat recipient it builds.
        int fileTechnology = UriSimSlotHelper.resolveTech(sendTechnology, simCardSlot);
        return Collections.singletonList(new RawRecipient(action, asset, freeTechnologies, uris, sendTechnology, fileTechnology));
    }
}
