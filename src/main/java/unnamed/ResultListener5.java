package unnamed;

/**
 * Told whether a task was accepted or rejected. The task passed is never null.
 */
public interface ResultListener5 {

    void onAccepted(@NonNullParam WmcTask task);

    void onRejected(@NonNullParam WmcTask task);
}
