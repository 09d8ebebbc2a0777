package unnamed;

/**
 * Receives an int value.
 */
public interface IntValueListener {
    /**
     * Receives the value as given; this interface enforces no range.
     */
    void onValueChanged(int value);
}
