package unnamed;

/**
 * Callback invoked when an operation completes.
 */
@CompatAnnotation
public interface CompletionCallback {

  /**
   * Called when the operation finishes; no result value is passed.
   */
  @CompatAnnotation
  void onComplete();
}
