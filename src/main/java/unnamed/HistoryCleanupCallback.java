/*
 * A callback bound to one chat-list fragment and one conversation URI, serving both the
 * mark-all-displayed and the delete-history APIs. onLeaveGroupChat moves on to deleteHistory for
 * the URI, onDeleteHistory hands the URI to handleChatDeleted, and onFinished dismisses the URI's
 * notifications and posts a row update. Each step acts only when success is true; on failure it
 * only logs, or in onFinished does nothing, and the chain stops.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class HistoryCleanupCallback implements HistoryAPI.MarkAllDisplayedCallback, HistoryAPI.DeleteHistoryCallback {
    public final ChatListBaseFragment owner;
    public final URI uri;

    public void onLeaveGroupChat(final boolean success) {
        final ChatListBaseFragment owner = this.owner;
        final URI uri = this.uri;
        LogHelper.log("success=", success, owner.logTag, "deleteSelectedUris.leaveGroupChat");
        if (success) {
            owner.deleteHistory(uri);
        }
    }

    @Override
    public void onDeleteHistory(final boolean success) {
        final ChatListBaseFragment owner = this.owner;
        final URI uri = this.uri;
        LogHelper.log("success=", success, owner.logTag, "deleteHistoryEntries.deleteFiltered");
        if (success) {
            owner.handleChatDeleted(uri);
        }
    }

    @Override
    public void onFinished(final boolean success) {
        final ChatListBaseFragment owner = this.owner;
        final URI uri = this.uri;
        // Only the owner is checked, and the check runs even when success is false.
        Objects.requireNonNull(owner);
        if (success) {
            // The same id, the hash of the URI's string form, is used under three notification
            // types, and all three are dismissed so that none stays for this chat.
            NotificationHelper.getController().dismissNotification(5, uri.toString(1).hashCode());
            NotificationHelper.getController().dismissNotification(7, uri.toString(1).hashCode());
            NotificationHelper.getController().dismissNotification(14, uri.toString(1).hashCode());
            // The list-entry update is posted to the UI thread through the fragment.
            owner.runOnUiThread(new ChatListEntryRunnable(owner, uri, 2));
        }
    }

    public HistoryCleanupCallback(final ChatListBaseFragment owner, final URI uri, final int kind) {
        this.owner = owner;
        this.uri = uri;
    }
}
