package unnamed;

public interface MessageHandler {
    /**
     * Answers through the callback, and both onResult arguments may be null.
     */
    void dispatch(@NonNull2 ChatbotMentionItem mentionItem, @NonNull2 Callback callback);

    interface Callback {
        void onResult(@Nullable2 EmojiImageSpan chatbotIcon, @Nullable2 String chatbotName);
        void onComplete();
    }
}
