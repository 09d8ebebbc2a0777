package unnamed;

/**
 * A screen that starts a chat with a number once the peer's capabilities are known
 * (ChatCapabilityCallback kind 1).
 */
public interface ChatStarter {
    void startChat(String number);
}
