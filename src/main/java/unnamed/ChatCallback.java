package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.chats.ChatType;

/**
 * Callback interface for chat actions and state
 */
public interface ChatCallback {

    void clearChat();

    /**
     * @return The {@link ChatType} related to this chat
     */
    @NonNull
    ChatType getChat();

    /**
     * Sets the chat's typing state. false turns it off.
     */
    void setTyping(boolean isTyping);
}
