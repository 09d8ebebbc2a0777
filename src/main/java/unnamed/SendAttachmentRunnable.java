/*
 * Runs one of two steps for an MMS attachment, picked by kind. Any non-zero kind calls
 * downloadLocationThumbnail and then posts a kind-0 copy to the chat's UI thread. Kind 0 sends the
 * attachment through onMessageSent.
 */
package unnamed;

import java.util.Collections;
import java.util.Objects;

public final class SendAttachmentRunnable implements Runnable {

    public final int kind;
    public final BaseChatFragment chat;
    public final MmsAttachment message;

    public SendAttachmentRunnable(BaseChatFragment chat, MmsAttachment message, int kind) {
        this.kind = kind;
        this.chat = chat;
        this.message = message;
    }


    @Override
    public void run() {
        switch (kind){
            default:
                BaseChatFragment chatFragment = this.chat;
                MmsAttachment message = this.message;
                // Fails at once on a null fragment, before the thumbnail call runs.
                Objects.requireNonNull(chatFragment);
                ChatUtils2.downloadLocationThumbnail(message);
                chatFragment.runOnUiThread(new SendAttachmentRunnable(chatFragment, message,0));
                break;
            case 0:
                BaseChatFragment chat = this.chat;
                MmsAttachment mmsAttachment = this.message;
                ChatInputFragment chatInputFragment = chat.getChatInputFragment();
                // Is -1 when the chat has no input fragment.
                int userInputCharacterLimit = chatInputFragment != null ? chatInputFragment.selectionIndex : -1;
                chat.onMessageSent("", "", Collections.singletonList(mmsAttachment), userInputCharacterLimit, false, true);
                break;
        }
    }
}
