/*
 * Handles recipient records for an account. It creates one from a raw recipient and an action
 * code, lists the records for given URIs using a limit and offset, and removes URIs, returning a
 * boolean.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;

public interface ConversationService {

    @NonNull
    RecipientResult createConversation(int accountId, @NonNull RawRecipient recipientRecord,
                                                        int action);

    @NonNull
    List<RawRecipient> listItems(int accountId, @NonNull List<URI> uris, int limit, int offset,
                                                                @NonNull AssetData assetData);

    boolean removeUris(int accountId, @NonNull List<URI> uris);

}
