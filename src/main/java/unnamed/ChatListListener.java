package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.URI;

import java.util.Set;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * The chat list page: its tab and toolbar callbacks, and the changes of the conversations it shows
 * (conversations, capabilities, block list, contact photos, transfers, sync).
 */
public interface ChatListListener {

    /** The page's tab became the selected one. */
    void onTabSelected();

    /** The page's tab is no longer the selected one. */
    void onTabUnselected();

    /** The page is no longer shown. */
    default void onScreenHidden() {
    }

    /** The host's toolbar is ready for the page to set its menu and title. */
    void onToolbarReady(@Nullable CustomToolbar toolbar);

    /** @return the name of the page for screen tracking */
    @NonNull
    String getScreenName();

    /** The conversation open beside the list (tablets) was closed. */
    void onChatClosed();

    void onUrisChanged(@NonNull Set<URI> uris);

    void onCapabilitiesChanged(@NonNull URI uri, int state);

    void onBlacklistChanged(@Nullable URI uri, boolean blocked);

    /** The photo of a contact changed. */
    void onHistoryChanged(long contactId);

    void onTransferProgress(@NonNull String transferId, int progress, boolean incoming);

    void onCacheCleared();

    @WorkerThread
    void onConversationsSynced();
}
