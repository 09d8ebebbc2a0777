/*
 * Forwards attachment callbacks to a chat fragment: status goes to its downloading dialog and
 * errors to its chat error display.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ForwardingListener2 implements AttachmentResultCallback {
    public final BaseChatFragment delegate;

    public ForwardingListener2(BaseChatFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStatus(boolean downloading, @NonNull DismissableAction done)
    {
        delegate.showDownloadingDialog(downloading, done);
    }

    @Override
    public void onError(@NonNull MessageActionListener doneError)
    {
        delegate.showChatError(doneError);
    }

    @Override
    public void onEvent(@NonNull MmsAttachment attachments) {
        // Attachment events are instead wrapped with this listener in a task posted to the UI
        // thread.
        delegate.runOnUiThread(new UiActionTask(this, attachments));
    }
}
