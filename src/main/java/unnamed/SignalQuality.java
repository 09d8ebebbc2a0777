/*
 * Signal quality levels, each mapped to a rank from 4 for GREAT down to 0 for UNKNOWN.
 */
package unnamed;

public enum SignalQuality {
    GREAT(4),
    GOOD(3),
    MODERATE(2),
    POOR(1),
    UNKNOWN(0);

    public final int value;

    SignalQuality(int value) {
        this.value = value;
    }
}
