/*
 * Shows one of three chatbot dialogs on a chat fragment, chosen by kind. Kind 0 shows the
 * unsubscribe error, and kind 1 builds a subscribe-failure dialog with one positive button. Any
 * other value shows the unsubscribe result with the anonymization mode that the chatbots manager
 * holds for botId.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.chats.ChatManager;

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
                WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_SUBSCRIBE_FAIL");
                Chatbot info;
                // A null botId skips both the chatbot lookup and the URI conversion, so the title
                // ends up as the empty string.
                if (this.botId != null) {
                    info = ChatbotUtils.getChatbotById(this.botId);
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
                        uri = ChatbotsConverter.INSTANCE.serviceIdToUri(this.botId);
                    } else {
                        uri = null;
                    }
                    if (uri == null) {
                        title = "";
                    } else {
                        // isEmpty() is called on this result directly, so getDisplayName must not
                        // return null here.
                        String configuredName = ChatUtils2.getDisplayName(uri);
                        title = !configuredName.isEmpty() ? configuredName : ChatManager.getUserPart(uri);
                    }
                }
                builder.setTitle(title);
                // Message and button label are string resource ids; the positive action only gets
                // a title here, with no handler set.
                builder.setMessage(2131886316);
                DialogAction.Companion.Builder okButton = DialogAction.positive();
                okButton.setTitleRes(2131886962);
                builder.addAction(okButton);
                WmcDialogHelper.showDialog(this.chatbot, builder.build());
                return;
            }
            default:
                // The manager singleton is cast to ChatbotsManagerImpl, and botId is passed as is,
                // even when null.
                ChatbotUtils.showUnsubscribeResultDialog(this.chatbot, ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).getAnonymizationModeByServiceId(this.botId));
                return;
        }
    }
}
