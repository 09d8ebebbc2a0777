/*
 * Deferred task bound to one ChatbotDetailsFragment. When kind is 0, run shows the download-failed
 * dialog unless the fragment's chatbotUri is blacklisted. Any other kind asks the fragment to
 * refreshIfReady.
 */
package unnamed;

public final class ChatbotDetailsRunnable implements Runnable {

    /**
     * {@link #TASK_DISPLAY_DOWNLOAD_FAILED_MSG}; any other value refreshes the target
     */
    public final int kind;

    public final ChatbotDetailsFragment target;

    public ChatbotDetailsRunnable(ChatbotDetailsFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case TASK_DISPLAY_DOWNLOAD_FAILED_MSG:
                if (!ChatbotUtils.isBlacklistedChatbot2(target.chatbotUri)) {
                    ChatbotUtils.showDownloadFailedDialog(target);
                }
                break;
            default:
                target.refreshIfReady();
                break;
        }
    }


    private static final int TASK_DISPLAY_DOWNLOAD_FAILED_MSG = 0x00;
}
