/*
 * Runnable that applies one participant's delivery state for a file transfer URI to a
 * GroupChatDeliveryInfoFragment, then hides that fragment's empty state. The fragment, URI and
 * state are captured at construction, while the chat type is read from the fragment only when run
 * executes. All four mode branches make the same two calls, so mode does not change the outcome.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

public final class FileTransferTask implements Runnable {
   public final GroupChatDeliveryInfoFragment transfer;
   public final URI uri;
   public final FileTransferInfo.ParticipantState state;
   /**
    * Selects a switch branch; 0, 1, 2 and every other value lead to identical steps.
    */
   public final int mode;

   public FileTransferTask(GroupChatDeliveryInfoFragment fragment, URI uri, FileTransferInfo.ParticipantState state, int mode) {
      this.mode = mode;
      this.transfer = fragment;
      this.uri = uri;
      this.state = state;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            GroupChatDeliveryInfoFragment fragment = this.transfer;
            URI uri = this.uri;
            FileTransferInfo.ParticipantState state = this.state;
            // The update runs before showEmptyState(false), so the empty view is hidden only after
            // the delivery info has been applied.
            fragment.updateFileTransferDeliveryInfo(uri, fragment.getChatType(), state);
            fragment.showEmptyState(false);
            break;
         }
         case 1: {
            GroupChatDeliveryInfoFragment fragment = this.transfer;
            URI uri = this.uri;
            FileTransferInfo.ParticipantState state = this.state;
            fragment.updateFileTransferDeliveryInfo(uri, fragment.getChatType(), state);
            fragment.showEmptyState(false);
            break;
         }
         case 2: {
            GroupChatDeliveryInfoFragment fragment = this.transfer;
            URI uri = this.uri;
            FileTransferInfo.ParticipantState state = this.state;
            fragment.updateFileTransferDeliveryInfo(uri, fragment.getChatType(), state);
            fragment.showEmptyState(false);
            break;
         }
         default: {
            GroupChatDeliveryInfoFragment fragment = this.transfer;
            URI uri = this.uri;
            FileTransferInfo.ParticipantState state = this.state;
            fragment.updateFileTransferDeliveryInfo(uri, fragment.getChatType(), state);
            fragment.showEmptyState(false);
         }
      }
   }
}
