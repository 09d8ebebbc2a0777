/*
 * Bridges an asynchronous chatbot lookup to a thread blocked on a CountDownLatch. Success stores
 * the Chatbot in holder before counting down, so the waiter sees it after await. Failure leaves
 * holder unchanged but still releases the waiter.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;

public class ChatbotInfoCallback implements ChatbotRequestListener {

    public final CameraIdHolder holder;
    public final CountDownLatch latch;

    public ChatbotInfoCallback(CameraIdHolder holder, CountDownLatch latch) {
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public void onFailure(@NonNull final String s, final int errorCode) {
        UiLog.trace("ChatUtils", "getChatbotFullInfo.onGetChatbotInformationFailed", "Unlocking the execution");
        latch.countDown();
    }

    @Override
    public void onSuccess(@NonNull final Chatbot chatbot) {
        holder.value = chatbot;
        UiLog.trace("ChatUtils", "getChatbotFullInfo.onGetChatbotInformationSuccess", "Unlocking the execution");
        latch.countDown();
    }
}
