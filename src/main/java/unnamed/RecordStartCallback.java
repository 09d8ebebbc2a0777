package unnamed;

/**
 * Single-method callback for a boolean check result.
 */
public interface RecordStartCallback {
    /**
     * Returns the check result.
     *
     * @param result true condition is satisfied, otherwise false
     */
    void onResult(boolean result);
}
