/*
 * Handles the outcome of resending a stored text message. On success it records an analytics
 * event, tells the owner's callback controller that the resend succeeded, and deletes the original
 * history entry. A cancel is only logged.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;

public class ResendTextCallback implements MessageSendCallback {
	public final ChatActionsController owner;
	public final HistoryEntry entry;

	public ResendTextCallback(ChatActionsController owner, HistoryEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void onMessageSent(@NonNull String messageId, int messageType) {
		this.owner.triggerAnalyticEvent(messageId, messageType);
		this.owner.callbackController.notifyMessageResent(true);
		this.owner.deleteEntry(this.entry);
	}

	@Override
	public void onMessageCanceled() {
		UiLog.debug(this.owner.logTag, "doResendTextAction.onTextMessageCanceled", "Text message canceled");
	}
}
