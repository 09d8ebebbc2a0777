package com.dortatra.wcl;

/**
 * Codes of the engine's chats.
 */
public class ChatDefinitions {
    private ChatDefinitions() {
    }

    /**
     * State of a chat session with a peer.
     */
    public enum ChatState {
        CHAT_STATE_IDLE,
        CHAT_STATE_ACTIVE,
        CHAT_STATE_CLOSED
    }
}
