/*
 * Chat list screen limited to hidden conversations, with selection, the FAB, pinning, archiving
 * and chat mode switched off. onActivityCreated builds a history query for hidden entries and
 * stores the resulting subscription; createChatList wraps it for the list, and onDestroyView hands
 * it back and clears it. Loaded entries still marked hidden are hidden again. Opening a chat
 * either starts a one-to-one chat intent directly or goes through an asynchronous group info
 * lookup.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Chat list screen showing the hidden conversations.
 */
public class HiddenConversationsFragment extends ChatListFragment {

    public static final int NO_FLAGS = 0;

    /**
     * Non-null only between onActivityCreated and onDestroyView; createChatList wraps whatever it
     * holds at the time of the call.
     */
    public ConversationHistoryManager subscription;

    public HiddenConversationsFragment() {
        logTag = "HiddenConversationsFragment";
    }

    @Override
    public void openChatWithGroupCheck(@NonNull URI remoteUri, int read, @Nullable String text, boolean hidden, @Nullable String leftTime, @Nullable Bundle extras, boolean fromIncoming) {
        // Without an attached activity no intent can be built, so the request is dropped.
        if (getActivity() == null) {
            return;
        }
        if (!GroupChatUtils.isGroupChatURI(remoteUri)) {
            Intent intent = SharedHelperHolder.getHelper()
                                         .createChatWithAttachmentsIntent(getActivity(), remoteUri, read, text, hidden, null, -1, hidden, null, null);
            // Thread mode 3 is passed to the chat screen, and on tablets the screen is asked to
            // show as a dialog.
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", 3);
            intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet());
            startActivity(intent);
        } else {
            // Group chats need their info first; the callback gets this fragment plus the read
            // value and text so it can finish opening the chat later.
            GroupChatInfoCache.getInstance()
                              .getGroupChatInfo2(remoteUri, new GroupChatInfoCallback3(this, read, text));
        }
    }

    @Override
    public boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public boolean isFabEnabled() {
        return false;
    }

    @Override
    public boolean canPin(ChatListEntryBase entry) {
        return false;
    }

    @Override
    public boolean canArchive(ChatListEntryBase entry) {
        return false;
    }

    @Override
    public void onChatEntriesLoaded(List<OptionalPair> chatEntries) {
        super.onChatEntriesLoaded(chatEntries);
        // Chats marked as hidden that have no second value are hidden again,
        // and the list is refreshed once afterwards.
        boolean refreshList = false;
        // Entries with no first value are skipped, since there is no URI to check.
        for (OptionalPair chat : chatEntries) {
            if (chat.first == null) {
                continue;
            }
            ConversationId conversationId = UriConversationUtils.toConversationId(chat.first.entry.getURI());
            if (chat.second == null && isMarkedHidden(conversationId)) {
                hideConversation(conversationId);
                refreshList = true;
            }
        }

        if (refreshList) {
            // Posted once after the loop, however many conversations were hidden in it.
            postAction(new DeferredActionRunnable(this));
        }
    }

    @Override
    @StringRes
    public int getEmptyMessageRes(boolean searchEnabled) {
        return R.string.conversations_hidden_empty;
    }

    @Override
    public boolean isChatModeEnabled() {
        return false;
    }

    /*
     * Initialize toolbar title and appearance.
     */
    @Override
    public void setupToolbar(final CustomToolbar toolbar) {
        toolbar.setTitle(R.string.setting_secret_title);
        // The navigation click is handled by a ClickHandler3 bound to this fragment.
        ClickHandler3 backListener = new ClickHandler3(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(backListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HistoryFilter filter = new HistoryFilter();
        // Restricts results to hidden entries of the send-mask types with flag 2, count and offset
        // 0; the query is named "HiddenConversations" and ordered by "TIME".
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.HIDDEN);
        filter.setTypes(HistoryEntryFlags.getSendMask(false));
        filter.addFlag(2);
        filter.setCount(0L);
        filter.setOffset(0L);
        subscription = ((ChatListManagerImpl) ChatListManager.getInstance()).createChatList(new HistoryQuery("HiddenConversations", filter, filter.getTypes(), "TIME",
                null
        ));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release chat list
        ((ChatListManagerImpl) ChatListManager.getInstance())
                       .notifyChatListRegistered(subscription);
        // Once cleared, a later createChatList call would wrap null until onActivityCreated runs
        // again.
        subscription = null;
    }

    @Override
    public void openConversation(@NonNull URI remoteUri) {
        super.openConversation(remoteUri);
    }

    @NonNull
    @Override
    public PlaybackCallback createChatList() {
        return new DefaultPlaybackController(subscription);
    }
}
