/*
 * A single shared callback that logs each file transfer change and queues a DispatchRunnable3 for
 * it through FileTransferManager.executeTask, naming the task after the transfer id.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

public final class FileTransferChangedListener implements ConversationAPI.EventFileTransferChangedCallback {
   public static final FileTransferChangedListener instance = new FileTransferChangedListener();

   @Override
   public final void onEventFileTransferChanged(final FileTransferInfo mediaMessageInfo) {
      FileTransferService service = FileTransferManager.componentFileTransferManager;
      UiLog.debug("FileTransferManager", "subscribeNotifications.subscribeFileTransferChangedEvent", ToStringUtils.describeFileTransferInfo(mediaMessageInfo));
      // The task name is built by concatenation; for id 42 it becomes
      // "FileTransferManageronEventFileTransferChanged.42".
      FileTransferManager.executeTask("FileTransferManager".concat("onEventFileTransferChanged." + mediaMessageInfo.getId()), new DispatchRunnable3(mediaMessageInfo));

   }
}
