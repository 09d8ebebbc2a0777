package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A chatbot list as the chatbot cache keeps it, with the time (ms) it was stored; the cache drops
 * it once its age passes the configured time to live.
 */
public final class TimestampedContacts {

    @NonNull
    private final List<Chatbot> items;

    private final long timestamp;

    public TimestampedContacts(@NonNull List<Chatbot> items, long timestamp) {
        this.items = items;
        this.timestamp = timestamp;
    }

    @NonNull
    public List<Chatbot> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
