package unnamed;

/**
 * The owner of an AttachmentAdapter (the chat input, ChatInputFragment), which the adapter's row
 * actions reach through it.
 */
public interface BackPressHandler {
}
