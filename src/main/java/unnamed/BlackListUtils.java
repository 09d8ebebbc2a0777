package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

/**
 * Whether a peer may be offered for blocking (the single chat details' "block_peer" row).
 */
public final class BlackListUtils {

    private BlackListUtils() {
    }

    /**
     * A peer can be blocked when it is a known, non-anonymous single peer (group chats are left,
     * not blocked); with excludeCriticalChatbots, a critical chatbot can't be blocked either, as
     * BaseChatFragment.canBlockPeer has it.
     */
    public static boolean canBlock(@Nullable URI uri, boolean excludeCriticalChatbots) {
        if (uri == null || UriUtils3.isAnonymousUri(uri) || GroupChatUtils.isGroupChatURI(uri)) {
            return false;
        }
        return !excludeCriticalChatbots || !ChatbotUtils.isCriticalChatbot2(uri);
    }
}
