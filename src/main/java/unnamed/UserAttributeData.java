package unnamed;

/**
 * The parts of a user attribute before it is parcelled: its key, when it was set, its value (a
 * Long, Double or String) and the label of whoever set it.
 */
public final class UserAttributeData {
    public final String key;
    public final long timestamp;
    public final Object value;
    public final String label;

    public UserAttributeData(String key, long timestamp, Object value, String label) {
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
        this.label = label;
    }
}
