/*
 * Declares a request lifecycle: start, pause and clear, state queries, and an equivalence test.
 */
package unnamed;

public interface Request {
  void start();

  void clear();

  void pause();

  boolean isRunning();

  boolean isComplete();

  boolean isCancelled();

  boolean isFailed();

  boolean isResourceSet();

  boolean isEquivalentTo(Request other);

}
