package unnamed;

/**
 * Refreshes the mute state of one chat, given its URI string (the chat mute manager implements it).
 */
public interface ResolvedUri {

    void updateChatMuteState(String uri);
}
