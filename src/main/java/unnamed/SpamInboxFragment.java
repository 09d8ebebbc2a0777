/*
 * Shows a chat list limited to history flagged as spam, built on ChatListFragment with most
 * interactions switched off. onActivityCreated builds a spam-only HistoryFilter and query and asks
 * the chat list manager for a list handle. createChatList wraps that handle in a playback
 * controller, and onDestroyView passes it back to the manager and clears it. Selection, search,
 * chat mode, mute, pin, archive, the floating button and new chats are all disabled.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Display all spam messages received by the client.
 */
public class SpamInboxFragment extends ChatListFragment {

    public static final int NONE = 0;

    public ConversationHistoryManager listHandle;

    public SpamInboxFragment() {
        logTag = "SpamInboxFragment";
    }

    @Override
    public void setupToolbar(CustomToolbar mCustomToolbar) {
        // Sets the title from a string resource, sets the back icon to 0 and routes navigation
        // clicks to a listener built around this fragment.
        mCustomToolbar.setTitle(2131888034);
        ClickDispatcher4 backListener = new ClickDispatcher4(this);
        mCustomToolbar.setBackActionIcon(0);
        mCustomToolbar.setNavigationOnClickListener(backListener);
    }

    @Override
    public void openConversation(@NonNull URI uri) {
        super.openConversation(uri);
    }

    @Override
    public boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Selects spam entries only, of the types given by getSendMask(true), with two extra flags
        // added.
        final HistoryFilter filter = new HistoryFilter();
        filter.setSpamFilter(HistoryFilter.SpamFilterType.SPAM);
        filter.setTypes(HistoryEntryFlags.getSendMask(true));
        filter.addFlag(2);
        filter.addFlag(48);
        // set the count and offset of the list of last conversations.
        filter.setCount(0L);
        filter.setOffset(0L);
        // Reuses the filter's types as the query's tracked event types, so what the list shows and
        // what it tracks stay in step.
        int trackedHistoryEventTypes = filter.getTypes();
        final HistoryQuery historyQuery = new HistoryQuery("SpamInbox", filter, trackedHistoryEventTypes,
                "TIME", null);
        // listHandle is set only here; createChatList and onDestroyView both read it, so they rely
        // on this having run first.
        listHandle = ((ChatListManagerImpl) ChatListManager.getInstance()).createChatList(historyQuery);
    }

    @Override
    public boolean isChatModeEnabled() {
        // For this class the chat mode is not enabled.
        return false;
    }

    @NonNull
    @Override
    public PlaybackCallback createChatList() {
        // Passes whatever listHandle holds, which is null before onActivityCreated and after
        // onDestroyView.
        return new DefaultPlaybackController(listHandle);
    }

    @Override
    public int getHistoryTypeMask() {
        return 1048832;
    }

    @Override
    @StringRes
    public int getEmptyMessageRes(boolean isSearch) {
        return 2131886304;
    }

    @Override
    public boolean canMute(ChatListEntryBase item) {
        return false;
    }

    @Override
    public boolean canPin(ChatListEntryBase item) {
        return false;
    }

    @Override
    public boolean canArchive(ChatListEntryBase item) {
        return false;
    }

    @Override
    public boolean isFabEnabled() {
        return false;
    }

    @Override
    public boolean canCreateChat(@NonNull Context context) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The handle goes back to the manager after the superclass teardown, and the field is then
        // cleared so this fragment no longer refers to it.
        super.onDestroyView();
        ((ChatListManagerImpl) ChatListManager.getInstance()).notifyChatListRegistered(listHandle);
        listHandle = null;
    }
}
