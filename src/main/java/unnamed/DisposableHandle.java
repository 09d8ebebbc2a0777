package unnamed;

/**
 * Handle that Job.invokeOnCompletion returns; refresh() releases it (JobNodeHandle removes its
 * completion node, NonDisposableHandle does nothing). DateTimeFormatterImpl's refresh() clears its
 * format cache.
 */
public interface DisposableHandle {

    /**
     * Releases the handle.
     */
    void refresh();
}
