/*
 * Receives two asynchronous history results for a chat controller and turns each into a page load
 * on the controller's fragment. First an unread-entry offset arrives, which either loads a
 * 64-entry page directly or starts a chat load with a filter. The chat-load result then sets the
 * entry to scroll to and asks the controller to load history.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

public final class HistoryLoadCallback implements HistoryAPI.ChatLoadedCallback, HistoryAPI.EntryOffsetCallback {
   public final ChatHistoryController owner;
   public final int offset;

   /**
    * Results that arrive after the controller's callback has been cleared are logged and dropped.
    * An empty list resets the scroll target to HistoryID(0, -1) and loads 64 entries from offset
    * 0.
    */
   @Override
   public void onChatLoaded(List entries) {
      ChatHistoryController controller = this.owner;
      int offset = this.offset;
      if (controller.callback == null) {
         UiLog.debug("ChatHistoryController", "reloadHistory.loadChat", "Discarding event. mCallback is null");
      } else if (entries.isEmpty()) {
         UiLog.warn("ChatHistoryController", "reloadHistory.loadChat", "An empty list was loaded");
         controller.entryToScrollToEntryId = new HistoryID(0, -1);
         ((BaseChatFragment)controller.callback).loadHistoryPage(0, 64, false);
      } else {
         // The first loaded entry becomes the scroll target before loadHistory runs, so the page
         // load can locate it.
         controller.entryToScrollToEntryId = ((HistoryEntry)entries.get(0)).getHistoryId();
         StringBuilder message = StringBuilderUtils.builderOf("mEntryToScrollToEntryId=");
         message.append(ToStringUtils.describeHistoryId(controller.entryToScrollToEntryId));
         UiLog.debug("ChatHistoryController", "reloadHistory.loadChat", message.toString());
         controller.loadHistory(offset);
      }

   }

   @Override
   public void onEntryOffset(int entryOffset) {
      ChatHistoryController controller = this.owner;
      int offset = this.offset;
      if (controller.callback == null) {
         UiLog.debug("ChatHistoryController", "retrieveOldestUnreadEntryAndLoadHistory.retrieveOffsetOldestUnreadEntry", "Discarding event. mCallback is null");
      } else {
         LogUtils.logWithPrefix("reloadHistory.onEntryOffset. offset=", entryOffset, "ChatHistoryController", "retrieveOldestUnreadEntryAndLoadHistory.retrieveOffsetOldestUnreadEntry");
         // An entryOffset of -1 clears the oldest unread entry and chooses the page from the
         // stored offset alone.
         if (entryOffset == -1) {
            controller.oldestUnreadEntryId = new HistoryID(0, -1);
            // A negative offset loads from 0 with the scroll target reset. An offset above 32
            // starts the 64-entry page 32 entries earlier, so offset 100 loads entries 68 through
            // 131, placing it mid-page. Offsets from 0 to 32 load from 0.
            if (offset < 0) {
               controller.entryToScrollToEntryId = new HistoryID(0, -1);
               ((BaseChatFragment)controller.callback).loadHistoryPage(0, 64, false);
            } else if (offset > 32) {
               ((BaseChatFragment)controller.callback).loadHistoryPage(offset - 32, 64, false);
            } else {
               ((BaseChatFragment)controller.callback).loadHistoryPage(0, 64, false);
            }
         } else {
            // Builds a filter from the fragment for the unread entry and loads the chat with a
            // progress callback that carries both offsets onward.
            HistoryFilter filter = ((BaseChatFragment)controller.callback).createHistoryFilter(entryOffset);
            HistoryApiProvider.getHistoryApi().loadChat(new HistoryProgressCallback(controller, offset, entryOffset), ((BaseChatFragment)controller.callback).chatUri, filter, true);
         }
      }

   }

   /**
    * Only owner and offset are kept; the entryOffset argument is not stored.
    */
   public HistoryLoadCallback(ChatHistoryController owner, int offset, int entryOffset) {
      this.owner = owner;
      this.offset = offset;
   }
}
