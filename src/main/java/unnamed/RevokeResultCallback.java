package unnamed;

import com.dortatra.wcl.HistoryEntry;

/**
 * Continues "send as SMS" once the entry's revoke has answered: the entry is sent as SMS by its kind
 * (0 message, 1 file transfer, 2 location), whether revoked or not revocable (the revoke manager of
 * an operator without revoke, HistoryListener, answers every entry unrevoked at once).
 */
public class RevokeResultCallback implements RevokeController.Callback {
	public final ChatActionsController owner;
	public final HistoryEntry entry;
	public final int kind;

	public RevokeResultCallback(ChatActionsController owner, HistoryEntry entry, int kind) {
		this.owner = owner;
		this.entry = entry;
		this.kind = kind;
	}

	@Override
	public void onComplete(boolean success) {
		UiLog.debug(this.owner.logTag, "sendAsSms.onRevoked", "kind=" + this.kind + " success=" + success);
		switch (this.kind) {
			case 0:
				this.owner.resendChatMessage(this.entry, true, new ResendTextCallback(this.owner, this.entry));
				break;
			case 1:
				this.owner.resendFileTransfer(this.entry, true);
				break;
			default:
				this.owner.resendLocationEntry(this.entry, true, true);
				break;
		}
	}
}
