package unnamed;

/**
 * Receives the new index value after a change.
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
