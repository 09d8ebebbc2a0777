package unnamed;

/**
 * Base for holders that are tied to the chat message they were built from.
 */
public abstract class ResourceHolder {
    public final ChatMessage2 source;

    public ResourceHolder(ChatMessage2 source) {
        this.source = source;
    }
}
