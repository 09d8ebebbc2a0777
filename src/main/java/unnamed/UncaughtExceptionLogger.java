/*
 * Forwards each uncaught exception to the host's exception reporter under the given tag.
 */
package unnamed;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
  public final ThreadHost host;
  public final String tag;

  public UncaughtExceptionLogger(ThreadHost host, String tag) {
    this.host = host;
    this.tag = tag;
  }

  /**
   * synchronized, so reports from threads failing at once reach the reporter one at a time.
   */
  @Override public final synchronized void uncaughtException(Thread thread, Throwable error) {
    host.getServices().exceptionReporter.report(this.tag, error);
  }
}
