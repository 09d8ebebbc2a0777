/*
 * Starts revoking a broadcast message, file transfer or location share. Each entry point gives the
 * matching loader a BroadcastUrisCallback that carries this controller, the caller's id, the
 * caller's Callback and a mode number. revokeEntries passes three integer-keyed URI maps to
 * RevokeManager.fetchGroupHistory. Its listener counts onEntryRevoked events and completes the
 * Callback once the expected count is reached.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;

public class BroadcastRevokeController extends RevokeController {

    public BroadcastRevokeController(@NonNull URI uri, @Nullable Bundle bundle, @NonNull IndexListener listener)
    {
        super(uri, bundle, listener);
        // logTag names this controller in the debug line logged for each revoked entry.
        this.logTag = "BroadcastRevokeController";
    }

    @Override
    public void revokeMessage(int listItemId, @Nullable Callback callback)
    {
        // Each entry point passes its own mode number to BroadcastUrisCallback: 0 here, 1 in
        // revokeFileTransfer and 2 in revokeLocation.
        ParticipantsCallback callback2 =
                new ParticipantsCallback(true,
                        new BroadcastUrisCallback(this, listItemId, callback,
                                0));
        // The message is looked up by its list item id through the broadcast API.
        // ParticipantsCallback, built with a true flag, wraps the URI callback.
        BroadcastApiProvider.getBroadcastApi().loadMessage(callback2, listItemId);
    }

    @Override
    public void revokeFileTransfer(int conversationId, @Nullable final Callback callback)
    {
        // Here the integer is a conversation id. It goes both to requestFile, with a true flag,
        // and to the BroadcastUrisCallback.
        ChatControllerUtils.requestFile(conversationId, true,
                new BroadcastUrisCallback(this, conversationId, callback,
                        1));
    }

    @Override
    public void revokeLocation(int conversationId, @Nullable final Callback callback)
    {
        // Same shape as revokeFileTransfer, but the conversation's location is requested instead
        // of its file.
        ChatControllerUtils.requestLocation(conversationId, true,
                new BroadcastUrisCallback(this, conversationId, callback,
                        2));
    }

    /**
     * count is the number of onEntryRevoked calls to wait for.
     */
    public final void revokeEntries(@NonNull Map<Integer, List<URI>> conversationUriHashMap,
            @NonNull Map<Integer, List<URI>> group2,
            @NonNull Map<Integer, List<URI>> group3, final int count, @Nullable final Callback callback)
    {
        // The false flag and the three maps go straight to RevokeManager. The listener is a new
        // anonymous object on each call, so every batch starts its own counter at zero.
        RevokeManager.getInstance().fetchGroupHistory(this.uri, conversationUriHashMap, group2, group3, false, new ConversationInfo() {
            // Counter for this batch only, compared with count after each increment.
            public int revokedCount = 0;

            @Override
            public void onEntryRevoked(@NonNull URI chatId,
                    @Nullable URI uri2, @NonNull HistoryID historyId,
                    boolean boolValue)
            {
                UiLog.debug(BroadcastRevokeController.this.logTag, "revokeEntries.onEntryRevoked",
                        "historyID=" + historyId + " chatUri=" + chatId + " participantUri=" + uri2
                                + "success=" + boolValue);
                // Every onEntryRevoked call counts, whatever its success flag. onEntryRevokeChanged and
                // onEntryResent do not count.
                this.revokedCount++;
                // With count 3, the first two calls return here and the third completes. With
                // count 0 or less, the first call completes. Once count is reached, every later
                // call also gets through to onComplete.
                if (this.revokedCount < count) {
                    // Keep waiting until next callback
                    return;
                }
                // All entries have been revoked
                if (callback != null) {
                    // The result passed is true in every case, even when entries reported failure
                    // through boolValue.
                    callback.onComplete(true);
                }
            }

            // Left empty: a batch completes only through onEntryRevoked.
            @Override
            public void onEntryRevokeChanged(@NonNull URI uri,
                    @Nullable URI uri2, @NonNull HistoryID historyID,
                    boolean boolValue)
            {
            }


            @Override
            public void onEntryResent(@NonNull URI uri,
                    @Nullable URI uri2, @NonNull HistoryID historyID,
                    boolean boolValue)
            {
            }
        });
    }
}
