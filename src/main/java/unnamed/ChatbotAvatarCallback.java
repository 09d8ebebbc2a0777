package unnamed;

import androidx.annotation.NonNull;

/**
 * The answer to the chatbot load a group chat row asks for while the chatbot's information is
 * still pending (GroupChatListItem): a loaded chatbot shows its label on the row
 * (bindChatbotResult, which posts to the UI thread); a failure keeps the username label shown.
 */
public final class ChatbotAvatarCallback implements ChatbotCallback
{
    public final GroupChatListItem item;
    public final ChatListEntryGroupChatBinding holder;
    public final String senderText;

    public ChatbotAvatarCallback(@NonNull GroupChatListItem item, @NonNull ChatListEntryGroupChatBinding holder, @NonNull String senderText)
    {
        this.item = item;
        this.holder = holder;
        this.senderText = senderText;
    }

    @Override
    public void onResult(@NonNull String tag, int reason)
    {
        UiLog.warn("ChatListEntryGroup", "onResult", "Chatbot " + tag + " not loaded, reason=" + reason);
    }

    @Override
    public void onChatbotLoaded(@NonNull Chatbot chatbot)
    {
        item.bindChatbotResult(holder, senderText, chatbot);
    }
}
