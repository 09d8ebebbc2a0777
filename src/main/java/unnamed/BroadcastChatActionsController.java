/*
 * Resends failed broadcast chat content. File transfers and locations are requested again through
 * ChatControllerUtils with a ResendTransferCallback. Text messages are first loaded from the
 * broadcast API, with a prepared ResendMessageAction handed to the load callback. Every resend
 * casts the inherited chat controller to SmsBroadcastPresenter, so an instance must be built with
 * such a presenter. The nested builder creates instances with send mode 0 and no broadcast
 * options.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

/**
 * Chat actions controller for broadcast group chats.
 */
public class BroadcastChatActionsController extends ChatActionsController {

	public BroadcastChatActionsController(URI chatUri,
	                               int chatType,
	                               int defaultSendMode,
	                               EntryController entryController,
	                               RequestOwner locationController,
	                               ConversationPresenter chatController,
	                               FileTransferController fileTransferController,
	                               CallbackController callbackController,
	                               RevokeController revokeController,
	                               BroadcastOptions broadcastOptions) {
		super(chatUri, chatType, defaultSendMode, entryController, locationController,
				chatController, fileTransferController, callbackController, revokeController);

		// Replaces the inherited log tag so log lines from this subclass carry its own name.
		logTag = "BroadcastChatActionsController";
	}

	/* Locations and other file transfers are resent through different calls. */
	@Override
	public void resendFileTransfer(@NonNull HistoryEntry entry, boolean retryFailedRecipientsOnly) {
		final SmsBroadcastPresenter chatController = (SmsBroadcastPresenter) this.chatController;
		// The entry must be a HistoryEntryData holding a FileTransferInfo; any other entry throws
		// ClassCastException here.
		final FileTransferInfo fileTransfer = (FileTransferInfo) ((HistoryEntryData) entry).getData();
		// Location is checked first because it is a FileTransferInfo too; the callback gets 1 for
		// locations and 0 for other files, the same 1 that resendLocation passes.
		if (fileTransfer instanceof Location) {
			ChatControllerUtils.requestLocation(fileTransfer.getId(), retryFailedRecipientsOnly,
					new ResendTransferCallback(chatController, fileTransfer, retryFailedRecipientsOnly, 1));
		} else {
			ChatControllerUtils.requestFile(fileTransfer.getId(), retryFailedRecipientsOnly,
					new ResendTransferCallback(chatController, fileTransfer, retryFailedRecipientsOnly, 0));
		}
	}

	@Override
	public void resendLocation(@NonNull Location location, boolean retryFailedRecipientsOnly) {
		final SmsBroadcastPresenter chatController = (SmsBroadcastPresenter) this.chatController;
		ChatControllerUtils.requestLocation(location.getId(), retryFailedRecipientsOnly,
				new ResendTransferCallback(chatController, location, retryFailedRecipientsOnly, 1));
	}

	/* Loads the message first and resends it once it is loaded. */
	@Override
	public void resendChatMessage(@NonNull HistoryEntry entry, boolean retryFailedRecipientsOnly, @NonNull MessageSendCallback resendCallback) {
		// Only the message id is sent to loadMessage, and ParticipantsCallback receives both the
		// retry flag and the prepared ResendMessageAction.
		final GroupChatMessage fileTransfer = (GroupChatMessage) ((HistoryEntryData) entry).getData();
		final SmsBroadcastPresenter chatController = (SmsBroadcastPresenter) this.chatController;
		final int id = fileTransfer.getId();
		final ResendMessageAction resendAction = new ResendMessageAction(chatController, fileTransfer, retryFailedRecipientsOnly);
		BroadcastApiProvider.getBroadcastApi().loadMessage(new ParticipantsCallback(retryFailedRecipientsOnly, resendAction), id);
	}

	// Entries of type 16384 are never reported as failed.
	@Override
	public boolean isFailed(@NonNull HistoryEntry entry) {
		if (entry.getHistoryId().getEntryType() == 16384)
			return false;
		return super.isFailed(entry);
	}

	public static class BroadcastChatActionsBuilder extends ChatActionsController.Builder {
		@NonNull
		@Override
		public ChatActionsController create() {
			// Builder fields inherited from ChatActionsController.Builder are passed through
			// unchanged, while send mode is fixed at 0 and broadcast options at null.
			return new BroadcastChatActionsController(uri, chatType, 0,
					entryController, locationController, chatController, fileTransferController,
					callbackController, revokeController, null);
		}
	}
}
