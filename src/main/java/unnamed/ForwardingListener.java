/*
 * Relays attachment callbacks to a SingleChatComposerFragment: status and error go straight to
 * fragment methods, while events are posted to its UI thread inside an ActionRunnable18.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ForwardingListener implements AttachmentResultCallback
{
    public final SingleChatComposerFragment target;


    public ForwardingListener(SingleChatComposerFragment singleChatComposerFragment) {
        target = singleChatComposerFragment;
    }

    @Override
    public void onStatus(boolean b, @NonNull DismissableAction i) {
        target.showDownloadingDialog(b, i);
    }

    @Override
    public void onError(@NonNull MessageActionListener listener1)
    {
        target.onRemoteFilesAvailable(listener1);
    }

    @Override
    public void onEvent(@NonNull MmsAttachment attachment) {
        // Only this callback switches threads; the other two call the fragment on whatever thread
        // invokes them.
        target.runOnUiThread(new ActionRunnable18(this, attachment));
    }
}
