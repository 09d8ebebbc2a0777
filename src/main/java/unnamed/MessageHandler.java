/*
 * Dispatches a chatbot mention item and reports an optional chatbot icon and name through a
 * callback, plus a completion call.
 */
package unnamed;

public interface MessageHandler {
    void dispatch(@androidx.annotation.NonNull ChatbotMentionItem mentionItem, @androidx.annotation.NonNull Callback callback);

    interface Callback {
        void onResult(@androidx.annotation.Nullable EmojiImageSpan chatbotIcon, @androidx.annotation.Nullable String chatbotName);
        void onComplete();
    }
}
