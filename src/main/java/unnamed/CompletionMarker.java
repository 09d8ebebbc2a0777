package unnamed;

/**
 * Marks the completion callbacks of a job (ErrorCallback): a callback that is told once, with the
 * failure cause or null, when the work it watches ends.
 */
public interface CompletionMarker {
}
