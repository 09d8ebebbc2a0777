/*
 * Receives the chat list entries once they are loaded, and the list is marked non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryChatListEntry;

import java.util.List;

public interface ChatListLoadedListener {
    void onChatListLoaded(@NonNull List<HistoryChatListEntry> list);
}
