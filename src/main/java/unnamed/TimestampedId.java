package unnamed;

public class TimestampedId implements FileStore2.LoadCallback {
    public final long id;

    public final TimestampedId.Listener listener;

    public interface Listener {
    }

    /**
     * Holds a listener and an id, both fixed at construction.
     */
    public TimestampedId(Listener listener, long id) {
        this.id = id;
        this.listener = listener;
    }
}
