/*
 * Relays a send result to the chat fragment: success calls onMessageSent(false), and a
 * cancellation only logs.
 */
package unnamed;

import androidx.annotation.NonNull;

public class SendMessageListener implements MessageSendCallback {

    public final BaseChatFragment conversation;

    public SendMessageListener(BaseChatFragment fragment) {
        this.conversation = fragment;
    }

    @Override
    public void onMessageSent(@NonNull String text, int i) {
        // The text and the int argument are not used.
        this.conversation.onMessageSent(false);
    }

    @Override
    public void onMessageCanceled() {
        UiLog.debug(this.conversation.logTag, "sendMessage.onTextMessageCanceled", "Text message canceled");
    }
}
