/*
 * Callback reporting whether a task was accepted or rejected.
 */
package unnamed;

public interface TaskExecutionListener {

    void onAccepted(@androidx.annotation.NonNull WmcTask task);

    void onRejected(@androidx.annotation.NonNull WmcTask task);
}
