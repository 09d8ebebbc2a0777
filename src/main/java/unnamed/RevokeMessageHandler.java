/*
 * Revoke controller for one conversation that turns a revoke request for a chat message, file
 * transfer or location into a background task. Each of the three revoke methods wraps the id in a
 * HistoryID of type 1, 2 or 16384 and puts it alone in one of three lists, leaving the other two
 * empty. It then queues a priority-6 WmcTask whose MediaTaskRunnable carries the handler,
 * callback, lists and a trailing 0, 1 or 2. revokeEntries passes such lists to
 * RevokeManager.fetchHistory for the handler's uri.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;

public class RevokeMessageHandler extends RevokeController {

    public RevokeMessageHandler(@NonNull URI uri, @Nullable Bundle bundle, @NonNull IndexListener listener) {
        super(uri, bundle, listener);
    }

    @Override
    public void revokeMessage(int i, @Nullable RevokeController.Callback aVar) {
        // The id goes in the first of the three lists; the second and third stay empty.
        HistoryID historyID = new HistoryID(1, i);
        List<HistoryID> emptyList = Collections.emptyList();
        WmcTask.Builder builder = new WmcTask.Builder(this.logTag.concat(".revokeMessageChat"));
        // All three revoke methods use priority 6 and the same task shape; only the log tag
        // suffix, list position, HistoryID type and final int differ.
        builder.priority = 6;
        builder.setRunnable(new MediaTaskRunnable(this, aVar, Collections.singletonList(historyID), emptyList, emptyList, 0));
        // Returns without waiting for the task to run.
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void revokeFileTransfer(int i, @Nullable final RevokeController.Callback aVar) {
        HistoryID historyID = new HistoryID(2, i);
        final List emptyList = Collections.emptyList();
        final List singletonList = Collections.singletonList(historyID);
        WmcTask.Builder builder = new WmcTask.Builder(this.logTag.concat(".revokeMessageFile"));
        builder.priority = 6;
        // The file id goes in the second list.
        builder.setRunnable(new MediaTaskRunnable(this, aVar, emptyList, singletonList, emptyList, 1));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void revokeLocation(int i, @Nullable RevokeController.Callback aVar) {
        HistoryID historyID = new HistoryID(16384, i);
        List<HistoryID> emptyList = Collections.emptyList();
        WmcTask.Builder builder = new WmcTask.Builder(this.logTag.concat(".revokeMessageLocation"));
        builder.priority = 6;
        // The location id goes in the third list.
        builder.setRunnable(new MediaTaskRunnable(this, aVar, emptyList, emptyList, Collections.singletonList(historyID), 2));
        ThreadManager.execute2(new WmcTask(builder));
    }

    /**
     * The three lists and the flag reach fetchHistory unchanged, together with this controller's
     * uri.
     */
    public final void revokeEntries(@Nullable final RevokeController.Callback aVar, @NonNull final List<HistoryID> list, @NonNull final List<HistoryID> list2, @NonNull final List<HistoryID> list3, boolean z) {
        // A new listener is made for each call. onEntryRevoked reaches the callback, once per
        // revoked entry, and so does the engine's answer to the revoke (no delete was asked, so
        // onEntryRevoked does not follow it). Resent events are not forwarded.
        RevokeManager.getInstance().fetchHistory(this.uri, list, list2, list3, z, new ConversationInfo() {

            @Override
            public void onEntryRevoked(@NonNull URI uri, @Nullable URI uri2, @NonNull HistoryID historyID, boolean z) {
                String str = RevokeMessageHandler.this.logTag;
                // Logs the uri, history id and success flag under the controller's tag before the
                // callback runs.
                DebugLog.debugWithFlag(new StringBuilder(" uri=").append(uri).append(" historyID=").append(historyID).append(" success="), z, str, "revokeEntries.onEntryRevoked");
                RevokeController.Callback callback = aVar;
                // A null callback only logs.
                if (callback != null) {
                    callback.onComplete(z);
                }
            }

            @Override
            public void onEntryResent(@NonNull URI uri, @Nullable URI uri2, @NonNull HistoryID historyID, boolean z) {
            }

            @Override
            public void onEntryRevokeChanged(@NonNull URI uri, @Nullable URI uri2, @NonNull HistoryID historyID, boolean z) {
                // A revoke change is handled exactly like a revoke: it is logged and passed to the
                // callback.
                onEntryRevoked(uri, uri2, historyID, z);
            }
        });
    }
}
