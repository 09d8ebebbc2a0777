package sg.caltevia.tpg4gvoice.chats.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import unnamed.ActionRunnable10;
import unnamed.ChatEntryListener;
import unnamed.ChatListBaseFragment;
import unnamed.ChatListEntryBase;
import unnamed.DefaultPlaybackController;
import unnamed.HiddenConversationsManager;
import unnamed.OptionalPair;
import unnamed.PlaybackCallback;
import unnamed.PreferencesManager;
import unnamed.UiActionTask;
import unnamed.UiLog;
import unnamed.UnreadCountListener;
import unnamed.UriConversationUtils;
import unnamed.UriListCallback;

/**
 * The chats tab: the conversations of the history, newest first (or in the sort mode the user
 * chose), with their unread counts. Hidden conversations, the spam inbox and the "share with"
 * list are subclasses that change the list through the hooks below.
 */
public class ChatListFragment extends ChatListBaseFragment implements ChatEntryListener, UnreadCountListener,
        PreferencesManager.PreferenceListener, UriListCallback, AdapterView.OnItemSelectedListener {

    /** True once a chat list has been shown. */
    public static boolean initialized;

    /** Loads the list's conversations and reports their changes; created by {@link #createChatList()}. */
    public PlaybackCallback chatListLoader;

    /** False from the moment a load is asked until its result is in. */
    public boolean historyLoaded;

    /** True while the list waits for its conversations. */
    public boolean loading;

    /** The filter of the list chosen in the title spinner (0 all, 1 unread, 2 groups, 3 favourites). */
    public int junkContentState;

    public final Handler refreshHandler = new Handler(Looper.getMainLooper());

    public ChatListFragment() {
        logTag = "ChatListFragment";
    }

    // ---- hooks of the subclasses

    /** The list behind this screen. */
    @NonNull
    public PlaybackCallback createChatList() {
        return new DefaultPlaybackController(ChatListManager.getMainChatList());
    }

    /** Whether a conversation opens beside the list (tablets) instead of in its own screen. */
    public boolean isChatModeEnabled() {
        return DeviceUtils.isTablet();
    }

    /** Whether a long press selects conversations. */
    public boolean isSelectionEnabled() {
        return true;
    }

    /** Whether the new-conversation button is shown. */
    public boolean isFabEnabled() {
        return true;
    }

    public boolean canCreateChat(@NonNull Context context) {
        return isFabEnabled();
    }

    public boolean canArchive(ChatListEntryBase entry) {
        return true;
    }

    /** Whether the title spinner filters the list. */
    public boolean isFilterEnabled() {
        return true;
    }

    /** The history entry types whose unread count the list shows. */
    public int getHistoryTypeMask() {
        return 0;
    }

    /** The conversation kinds a search returns. */
    public int computeSearchFlags() {
        return getFilterFlags();
    }

    @StringRes
    public int getEmptyMessageRes(boolean isSearch) {
        return isSearch ? R.string.searchable_list_no_results_text_text : R.string.chat_list_base_empty_title_text;
    }

    public void openConversation(@NonNull URI uri) {
        openChatWithGroupCheck(uri, 0, null, false, null, null, false);
    }

    // ---- ChatListBaseFragment

    @Override
    public void setupToolbar(@NonNull CustomToolbar toolbar) {
        setToolbarTitle(toolbar, Collections.<CharSequence>singletonList(getString(R.string.chat)), null);
        toolbar.inflateMenu(R.menu.chat_list_menu);
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean canHide() {
        return true;
    }

    @Override
    public boolean canMute(ChatListEntryBase entry) {
        return true;
    }

    @Override
    public boolean canPin(ChatListEntryBase entry) {
        return true;
    }

    @Override
    public boolean isUnknownSenderFilterEnabled() {
        return PreferencesManager.getUserInstance(false).getBoolean("filter_unknown_sender", false);
    }

    /** Shows the empty state or the list; the list stays blank while it loads. */
    @Override
    public void refreshEntries(boolean showLoading) {
        loading = showLoading;
        if (emptyContainer == null || adapter == null) {
            return;
        }
        boolean empty = adapter.isEmpty();
        emptyContainer.setVisibility(empty && !showLoading ? View.VISIBLE : View.GONE);
        if (emptyMessage != null) {
            emptyMessage.setText(getEmptyMessageRes(isSearching()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A paused loader is spent (FilterChatListController.pause clears its source): each start takes a new one
        chatListLoader = createChatList();
        initialized = true;
    }

    @Override
    public void onDestroyView() {
        // The loader stopped when the list paused (ChatListBaseFragment.unregisterListeners); its release would load the list again
        chatListLoader = null;
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View view) {
        return !isSelectionEnabled() || super.onLongClick(view);
    }

    @Override
    public void setFabContainer(@Nullable CustomFabContainer fabContainer) {
        if (fabContainer != null && !isFabEnabled()) {
            fabContainer.setVisibility(View.GONE);
            return;
        }
        super.setFabContainer(fabContainer);
    }

    // ---- the list's data

    public void setLoading(boolean isLoading) {
        refreshEntries(isLoading);
    }

    /** Reloads the list; force rebuilds rows that did not change. */
    public void refreshList(boolean force) {
        loadRecents(force);
    }

    /** A row of the conversation open beside the list keeps its place until it is refreshed. */
    public boolean shouldRefresh(URI uri) {
        return isCurrentConversation(uri);
    }

    public void postAction(Runnable action) {
        refreshHandler.post(action);
    }

    public boolean isMarkedHidden(ConversationId id) {
        return HiddenConversationsManager.hiddenConversations.contains(id);
    }

    /** Hides the conversation of a row of the list again. */
    public void hideConversation(ConversationId id) {
        if (adapter == null) {
            return;
        }
        for (ChatListEntryBase entry : adapter.entries) {
            if (entry.uri != null && UriConversationUtils.uriMatchesId(entry.uri, id)) {
                HiddenConversationsManager.setHidden(Collections.singletonList(entry.uri), true);
                return;
            }
        }
    }

    /** Offers in the title spinner only the filters that have conversations. */
    public void updateFilterFlags(boolean hasUnread, boolean hasGroups, boolean hasFavorites) {
        UiLog.debug(logTag, "updateFilterFlags", "unread=" + hasUnread + " groups=" + hasGroups + " favorites=" + hasFavorites);
        if ((junkContentState == 1 && !hasUnread) || (junkContentState == 2 && !hasGroups)
                || (junkContentState == 3 && !hasFavorites)) {
            junkContentState = 0;
            postAction(new ActionRunnable10(this));
        }
    }

    // ---- ChatEntryListener: changes of the list's conversations

    @Override
    public void onChatEntriesLoaded(List<OptionalPair> entries) {
        runOnUiThread(new UiActionTask(this, entries));
    }

    @Override
    public void onChatEntriesCleared() {
        runOnUiThread(() -> refreshList(true));
    }

    // ---- UnreadCountListener

    @Override
    public void updateUnreadBadges(boolean hasUnreadMessages, boolean hasUnreadChats, boolean hasUnreadCalls) {
        runOnUiThread(this::refreshMenuState);
    }

    // ---- PreferencesManager.PreferenceListener ("filter_unknown_sender")

    @Override
    public void onPreferenceChanged(@NonNull String key, @Nullable Object value) {
        postAction(new ActionRunnable10(this));
    }

    // ---- UriListCallback: the hidden conversations changed

    @Override
    public void onUrisReceived(@NonNull List<URI> uris, boolean hidden) {
        runOnUiThread(() -> refreshList(true));
    }

    // ---- the title spinner

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != junkContentState) {
            junkContentState = position;
            postAction(new ActionRunnable10(this));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        junkContentState = PreferencesManager.getUserInstance(false).getInt("chat_list_filter_mode", 0);
    }
}
