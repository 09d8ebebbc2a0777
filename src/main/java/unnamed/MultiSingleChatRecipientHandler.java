/*
 * Resolves chat recipients by handling a multi-URI chat as separate one-to-one recipients.
 * removeUris decides whether a URI list qualifies. listItems expands the list into one
 * RawRecipient per URI, each with a filtered tech set. createConversation turns a RawRecipient
 * into a SingleRecipient result.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiSingleChatRecipientHandler implements ConversationService {
    @Override
    @NonNull
    public RecipientResult createConversation(int chatType, @NonNull RawRecipient rawRecipient, int slot) {
        // The error is only reported; execution continues and still builds a result from the first
        // recipient, adjusted for the SIM slot.
        ErrorReporter.reportError("getRecipient, This processing should be done on the SingleChatRecipientsHandler");
        URI uri = UriSimSlotHelper.applySlot(rawRecipient.recipients.get(0), rawRecipient.fileTechnology, slot);
        SingleRecipient data = new SingleRecipient(uri, chatType, rawRecipient.fileTechnology);

        return new RecipientResult(data, rawRecipient.fileSenderResourceData);
    }

    @Override
    public boolean removeUris(int chatType, @NonNull List<URI> uris) {
        UiLog.debug("MultiSingleChatRecipientHandler",
                "handleRecipient", "chatType=" + chatType + " uris size=" + uris.size());
        // True only for chatType 2 with at least two URIs: three URIs with type 2 give true, while
        // one URI or type 1 give false.
        return !uris.isEmpty()
                && uris.size() >= 2
                && chatType == 2;
    }

    @Override
    @NonNull
    public List<RawRecipient> listItems(int chatType, @NonNull List<URI> uris, int tech, int slot, @NonNull AssetData fileSenderResourceData) {

        final List<RawRecipient> ret = new ArrayList<>();
        for (URI uri : uris) {
            final Set<Integer> rangeValue = new HashSet<>();
            // The URI's file transfer tech (its tech settings) seeds its techs
            rangeValue.add(TechUtils.getTechSettingsForUri(uri, tech).mFtTech);
            Set<Integer> value = UriSimSlotHelper.getTechs(fileSenderResourceData);
            Set<Integer> filter = new HashSet<>(rangeValue);
            // The intersection holds at most one tech: the URI's file transfer tech if the asset
            // data also offers it, otherwise nothing.
            filter.retainAll(value);

            int selected = UriSimSlotHelper.pickTech(uri, filter, tech);
            int preferred = UriSimSlotHelper.resolveTech(selected, slot);

            RawRecipient rawRecipient = new RawRecipient(
                    1, fileSenderResourceData, filter, Collections.singletonList(uri), selected, preferred);
            ret.add(rawRecipient);
        }
        return ret;
    }

}
