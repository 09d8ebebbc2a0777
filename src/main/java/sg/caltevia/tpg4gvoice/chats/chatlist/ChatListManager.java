package sg.caltevia.tpg4gvoice.chats.chatlist;

import androidx.annotation.Keep;

import com.dortatra.wcl.HistoryFilter;

import unnamed.ChatListManagerImpl;
import unnamed.ConversationHistoryManager;
import unnamed.HistoryEntryFlags;
import unnamed.HistoryQuery;
import unnamed.PreferencesManager;

/**
 * Lazily built singleton of the chat list manager (ChatListManagerImpl).
 */
@Keep
public class ChatListManager {
    public static volatile ChatListManagerImpl sInstance;

    @Keep
    public static ChatListManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (ChatListManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatListManagerImpl();
                }
            }
        }
        return sInstance;
    }

    public static volatile ConversationHistoryManager sMainChatList;

    /**
     * The sort orders the chat list offers (ChatListManagerImpl has a comparator for each), as stored
     * under "preferences_chat_list_current_sorting_mode".
     */
    public static final String[] sortModes = {"TIME", "UNREAD", "FAVOURITES"};

    /**
     * The chat list of the chats tab, registered with the manager on first use.
     */
    public static ConversationHistoryManager getMainChatList() {
        if (sMainChatList == null) {
            synchronized (ChatListManager.class) {
                if (sMainChatList == null) {
                    sMainChatList = getInstance().createChatList(buildMainChatConfiguration());
                }
            }
        }
        return sMainChatList;
    }

    /**
     * The query of the main chat list: the conversations that are neither hidden nor spam, in the
     * sort order the user chose ("TIME", "UNREAD" or "FAVOURITES").
     */
    public static HistoryQuery buildMainChatConfiguration() {
        HistoryFilter filter = new HistoryFilter();
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.NON_HIDDEN);
        filter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        filter.setTypes(HistoryEntryFlags.getSendMask(false));
        filter.addFlag(2);
        filter.setCount(0L);
        filter.setOffset(0L);
        String sortMode = PreferencesManager.getUserInstance(true)
                .getString("preferences_chat_list_current_sorting_mode", "TIME");
        return new HistoryQuery("ChatList", filter, filter.getTypes(), sortMode, null);
    }
}
