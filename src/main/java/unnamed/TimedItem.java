/*
 * Immutable record that pairs a SettingsWrapper with an attempt count and a timestamp.
 */
package unnamed;

public final class TimedItem {
    public final SettingsWrapper target;
    public final int attempt;
    public final long timestamp;

    public TimedItem(SettingsWrapper target, int attempt, long timestamp) {
        this.target = target;
        this.attempt = attempt;
        this.timestamp = timestamp;
    }
}
