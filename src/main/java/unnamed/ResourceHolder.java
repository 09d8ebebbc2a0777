package unnamed;

/**
 * Base for holders that are tied to the chat message they were built from.
 */
public abstract class ResourceHolder {
    public final LuminanceSource3 source;

    public ResourceHolder(LuminanceSource3 source) {
        this.source = source;
    }
}
