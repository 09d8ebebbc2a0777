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
    * What execute does: 1 asks to leave the group (the details' leave row), else opens the chat
    */
   public final int kind;

   /**
    * Constructor
    *
    * @param fragment The fragment instance
    */
   public ChatHistoryLoadedListener(GroupChatDetailsFragment fragment, int i) {
      this.fragment = fragment;
      this.kind = i;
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
      // The leave dialog's answer reaches the fragment's dispatchDialogAction, which leaves.
      if (kind == 1) {
         BundleParcel data = BundleParcel.createEmpty();
         data.putSerializable("sg.caltevia.tpg4gvoice.URI", fragment.chatUri);
         ChatUtils2.showLeaveGroupDialog(fragment, data, fragment.groupChatInfo.subject);
      } else if (fragment.isAdded()) {
         // Opens the chat only while the fragment is attached.
         ChatNavigator.openChat(fragment, null, fragment.chatUri);
      }
   }
}
