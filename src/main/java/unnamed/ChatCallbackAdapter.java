/*
 * Passes the result of a chatbot request to its ChatbotDetailsFragment. On success the chatbot is
 * stored on the fragment before TaskDispatcher is posted to the UI thread. On failure
 * DeferredActionRunnable2 is posted, and the id and status are ignored.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ChatCallbackAdapter implements ChatbotRequestListener {

    public final ChatbotDetailsFragment fragment;

    public ChatCallbackAdapter(ChatbotDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(@NonNull String chatbotId, int status) {
        fragment.runOnUiThread(new DeferredActionRunnable2(this));
    }

    @Override
    public void onSuccess(@NonNull Chatbot chatbot) {
        ChatbotDetailsFragment fragment = this.fragment;
        fragment.chatbot = chatbot;
        fragment.runOnUiThread(new TaskDispatcher(this));
    }
}
