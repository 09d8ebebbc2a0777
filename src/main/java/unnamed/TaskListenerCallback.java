package unnamed;

/**
 * Interface that delivers a result
 */
public interface TaskListenerCallback {
    /**
     * Result delivered
     *
     * @param result The delivered result
     */
    void onResult(@androidx.annotation.NonNull TaskExecutionListener result);
}
