/*
 * Runs one of two actions on a chatbot chat fragment, chosen by the code given at construction.
 */
package unnamed;

public final class ChatbotChatRunnable implements Runnable {
    public final ChatbotChatFragment baseChatFragment;

    public final int action;


    public ChatbotChatRunnable(ChatbotChatFragment baseChatFragment, int action) {
        this.action = action;
        this.baseChatFragment = baseChatFragment;
    }

    @Override
    public final void run() {
        Object baseChatFragment;
        switch (this.action) {
            // Action 0 shows the download-failed dialog only when the chat's URI is not reported
            // as blacklisted by isBlacklistedChatbot2; otherwise it does nothing.
            case 0:
                baseChatFragment = this.baseChatFragment;
                if (!ChatbotUtils.isBlacklistedChatbot2(((BaseChatFragment) baseChatFragment).chatUri)) {
                    ChatbotUtils.showDownloadFailedDialog((BaseChatFragment) baseChatFragment);
                    return;
                }
                return;
            // Any other action code refreshes the subscription.
            default:
                ((ChatbotChatFragment) this.baseChatFragment).onSubscriptionChanged();
                return;
        }
    }
}
