package unnamed;

/**
 * Holds a completion source for a task without a result value.
 */
public final class CompletionHolder extends CancelToken {
  /**
   * Created once per holder. Void means completion carries no result value.
   */
  public final TaskImpl<Void> completionSource = new TaskImpl<>();
}
