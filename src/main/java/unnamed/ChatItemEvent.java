package unnamed;

/**
 * An event about one item of a chat screen, as the screens that show the interaction overlay hear it
 * (ItemListener.onChatItemEvent). Its listeners only take note of it; it carries no data
 * they read.
 */
public final class ChatItemEvent {
}
