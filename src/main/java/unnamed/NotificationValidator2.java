/*
 * Decides whether an existing notification matches a conversation, in one of two modes fixed by
 * which constructor was used. Mode 0 is built from file transfer info. It matches chat
 * notifications by history id and transfer notifications by transfer id and state, and it stores
 * the transfer info in the shared single-chat map on a match. Mode 1 is built from a URI and
 * matches on the conversation's history id alone.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import java.util.ArrayList;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class NotificationValidator2 implements IValidator {
	/**
	 * Picks the branch in isValid and fixes the type of payload: 0 means FileTransferInfo, 1 means
	 * URI.
	 */
	public final int mode;
	public final Object payload;
	public final BaseChatNotification2 conversation;

	public NotificationValidator2(FileTransferInfo transferInfo,
			BaseChatNotification2 conversation) {
		this.mode = 0;
		this.payload = transferInfo;
		this.conversation = conversation;
	}

	public NotificationValidator2(BaseChatNotification2 conversation, URI uri) {
		this.mode = 1;
		this.conversation = conversation;
		this.payload = uri;
	}

	@Override
	public final boolean isValid(SimpleNotification notification) {
		boolean isValid;
		switch (this.mode) {
		case 0: {
			FileTransferInfo transferInfo = (FileTransferInfo) this.payload;
			BaseChatNotification2 notification2 = this.conversation;
			FileTransferService fileTransfer = FileTransferManager.componentFileTransferManager;
			// The chat-notification check sets the first result; the type checks below can
			// overwrite it.
			isValid = notification instanceof BaseChatNotification;
			if (isValid
					&& notification2.getHistoryId() != null
					&& ((BaseChatNotification) notification)
							.containsHistoryId(notification2.getHistoryId())) {
				isValid = true;
			} else {
				isValid = false;
			}

			// A different historyId rejects at once. With the same id, the result is valid unless
			// the state is unchanged and the file is not MMS. For example, same id and same state
			// with an MMS file gives true.
			if (notification instanceof FileTransferNotification) {
				FileTransferNotification transferProgressNotification = (FileTransferNotification) notification;
				if (transferProgressNotification.historyId != (long) transferInfo
						.getId()) {
					return false;
				} else if (transferProgressNotification.info.getState() == transferInfo
						.getState()
						&& !MediaTypes.isMmsType(transferInfo.getFileType())) {
					isValid = false;
				} else {
					isValid = true;
				}
			}

			// A history item is valid only if its file id matches and its state differs; this
			// replaces any earlier result.
			if (notification instanceof FileTransferHistoryItem) {
				FileTransferHistoryItem historyItem = (FileTransferHistoryItem) notification;
				isValid = historyItem.getFileId() == transferInfo.getId()
						&& historyItem.info.getState() != transferInfo.getState();
			}

			// remember the updated transfer info
			if (isValid) {
				// The map is written under the manager's lock and keyed by transfer id, so the
				// latest accepted info replaces the older entry.
				synchronized (FileTransferManager.lockSingle) {
					FileTransferManager.sSingleChatFileTransfers.put(
							transferInfo.getId(), transferInfo);
				}
			}

			return isValid;
		}
		default: {
			BaseChatNotification2 conversation = this.conversation;
			URI id = (URI) this.payload;
			ArrayList<CallNotification2> pendingCalls = NotificationHelper.pendingMissedCalls;
			// Without a history id no notification can match.
			if (conversation.getHistoryId() == null) {
				isValid = false;
			} else if (notification instanceof BaseChatNotification
					&& ((BaseChatNotification) notification)
							.containsHistoryId(conversation.getHistoryId())) {
				isValid = true;
			} else if (notification instanceof BaseChatNotification2) {
				isValid = Objects.equals(
						((BaseChatNotification2) notification).getHistoryId(),
						conversation.getHistoryId());
			} else {
				isValid = false;
			}

			return isValid;
		}
		}

	}

}
