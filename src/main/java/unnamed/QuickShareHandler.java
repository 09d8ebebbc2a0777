/*
 * Relays quick-share attachment results to the chat fragment. Status and errors go straight to its
 * dialogs, and each attachment is sent on a priority-6 background task named after the fragment's
 * log tag.
 */
package unnamed;

import androidx.annotation.NonNull;

public class QuickShareHandler implements AttachmentResultCallback {
	public final BaseChatFragment host;

	public QuickShareHandler(BaseChatFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onStatus(boolean show, @NonNull DismissableAction action) {
		host.showDownloadingDialog(show, action);
	}

	@Override
	public void onError(@NonNull MessageActionListener event) {
		host.showChatError(event);
	}

	@Override
	public void onEvent(@NonNull MmsAttachment attachment) {
		// Type 4 takes the location-as-MMS path through SendAttachmentRunnable; every other type
		// goes through UiActionTask.
		if (attachment.type == 4) {
			BaseChatFragment fragment = host;
			final WmcTask.Builder builder = new WmcTask.Builder(fragment.logTag.concat(".sendLocationQuickShareAsMms"));
			builder.priority = 6;
			builder.setRunnable(new SendAttachmentRunnable(fragment, attachment, 1));
			ThreadManager.execute2(new WmcTask(builder));
		} else {
			final WmcTask.Builder builder = new WmcTask.Builder(host.logTag.concat(".quickShareActionSend"));
			builder.priority = 6;
			builder.setRunnable(new UiActionTask(this, attachment));
			ThreadManager.execute2(new WmcTask(builder));
		}

	}
}
