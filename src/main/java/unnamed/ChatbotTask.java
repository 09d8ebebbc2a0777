package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;

/**
 * Runnable that shows one chatbot dialog chosen by kind: 0 for the unsubscribe error, 1 for the
 * subscribe failure, and any other value for the unsubscribe result.
 */
public final class ChatbotTask implements Runnable {
    public final ChatbotChatFragment chatbot;
    public final String botId;
    public final int kind;

    public ChatbotTask(ChatbotChatFragment chatbot, String botId, int kind) {
        this.kind = kind;
        this.chatbot = chatbot;
        this.botId = botId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatbotUtils.showUnsubscribeErrorDialog(this.chatbot, this.botId);
                return;
            case 1: {
                DialogSpec.Definition.Builder builder = DialogSpec.builder("sg.caltevia.tpg4gvoice.CHATBOT_SUBSCRIBE_FAIL");
                ChatbotInfo info;
                // A null botId skips the lookup, and the title falls through to the URI branch.
                if (this.botId != null) {
                    info = ChatbotUtils.findChatbot(this.botId);
                } else {
                    info = null;
                }
                // Title: chatbot name, else configured name, else the formatted URI
                String title;
                if (info != null && !TextUtils.isEmpty(info.getName())) {
                    title = info.getName();
                } else {
                    URI uri;
                    if (this.botId != null) {
                        uri = UriParser.INSTANCE.parse(this.botId);
                    } else {
                        uri = null;
                    }
                    // If botId is null or does not parse, the title is the empty string.
                    if (uri == null) {
                        title = "";
                    } else {
                        // A non-empty configured name wins over the formatted URI.
                        String configuredName = ChatbotDisplay.getConfiguredName(null);
                        title = !configuredName.isEmpty() ? configuredName : UriFormatter.toDisplayName(uri);
                    }
                }
                builder.setTitle(title);
                builder.setMessage(2131886316);
                DialogButton.Definition.Builder okButton = DialogButton.builder();
                okButton.setText(2131886962);
                builder.addButton(okButton);
                DialogPresenter.show(this.chatbot, builder.build());
                return;
            }
            default:
                // Every kind other than 0 or 1 lands here, and botId is passed on as is.
                ChatbotUtils.showUnsubscribeResultDialog(this.chatbot, ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).getAnonymizationModeByServiceId(this.botId));
                return;
        }
    }
}
