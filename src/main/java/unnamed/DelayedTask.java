/*
 * Base for runnable tasks that carry a delay in nanoseconds and a ProgressSource, both public and
 * mutable after construction.
 */
package unnamed;

import kotlin.jvm.JvmField;

public abstract class DelayedTask implements Runnable {
  @JvmField
  public long delayNanos;

  @JvmField
  @androidx.annotation.NonNull
  public ProgressSource scheduler;

  public DelayedTask(long delayNanos, @androidx.annotation.NonNull ProgressSource scheduler) {
    this.delayNanos = delayNanos;
    this.scheduler = scheduler;
  }

  /**
   * No-argument form: zero delay with EmptyHandler.INSTANCE as the scheduler.
   */
  public DelayedTask() {
    this(0L, EmptyHandler.INSTANCE);
  }
}
