/*
 * Immutable pair of a listener and a numeric id, used as a DiskCache load callback.
 */
package unnamed;

public class TimestampedId implements DiskCache.LoadCallback {
    public final long id;

    public final TimestampedId.Listener listener;

    public interface Listener {
    }

    public TimestampedId(Listener listener, long id) {
        this.id = id;
        this.listener = listener;
    }
}
