package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Date;
import java.util.List;

/**
 * Handler for when the chat history is loaded
 */
public final class ChatHistoryLoadedListener implements HistoryAPI.ChatLoadedCallback, Task2 {
   /**
    * The fragment instance
    */
   public final GroupChatDetailsFragment fragment;

   /**
    * Constructor
    *
    * @param fragment The fragment instance
    */
   public ChatHistoryLoadedListener(GroupChatDetailsFragment fragment, int i) {
      this.fragment = fragment;
   }

   @Override
   public void onChatLoaded(List historyEntries) {
      // An empty result does nothing. Otherwise only the first entry's timestamp is used, applied
      // on the UI thread.
      if (!historyEntries.isEmpty()) {
         Date historyTimestamp = ((HistoryEntry) historyEntries.get(0)).getHistoryTimestamp();
         fragment.runOnUiThread(new HistoryTimestampRunnable(fragment, historyTimestamp));
      }
   }

   @Override
   public void execute() {
      // Opens the chat only while the fragment is attached.
      if (fragment.isAdded()) {
         ChatNavigator.openChat(fragment, null, fragment.chatUri);
      }
   }
}
