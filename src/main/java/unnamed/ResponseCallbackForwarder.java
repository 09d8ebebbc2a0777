/*
 * Relays attachment callbacks to the single-chat composer fragment. A status toggles its
 * downloading dialog, an error goes to onRemoteFilesAvailable, and each event is handed to an
 * AttachmentRunnable.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ResponseCallbackForwarder implements AttachmentResultCallback {
	public final SingleChatComposerFragment fragment;

	public ResponseCallbackForwarder(SingleChatComposerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStatus(boolean showDialog, @NonNull DismissableAction showMenuAction) {
		fragment.showDownloadingDialog(showDialog, showMenuAction);
	}

	@Override
	public void onError(@NonNull MessageActionListener message) {
		fragment.onRemoteFilesAvailable(message);
	}

	@Override
	public void onEvent(@NonNull MmsAttachment event) {
		// Events of type 4 run as a background task with priority 6 and third argument 1; every
		// other type runs on the UI thread with third argument 0.
		if (event.type == 4) {
			final WmcTask.Builder builder = new WmcTask.Builder(fragment.logTag.concat(".sendLocationQuickShareAsMms"));
			builder.priority = 6;
			builder.setRunnable(new AttachmentRunnable(fragment, event, 1));
			ThreadManager.execute(new WmcTask(builder));
		} else {
			fragment.runOnUiThread(new AttachmentRunnable(fragment, event, 0));
		}
	}
}
