package unnamed;

/**
 * Re-applies the app-wide group chat mute setting to the group chats (the chat mute manager implements it).
 */
public interface MuteStateRefresher {

    void updateGroupChatsMuteState();
}
