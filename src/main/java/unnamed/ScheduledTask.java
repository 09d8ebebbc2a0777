/*
 * Wraps a Runnable as a DelayedTask with a delay in nanoseconds and a scheduler. Running it runs
 * the wrapped task and then calls scheduler.reset(), even if the task throws.
 */
package unnamed;

import kotlin.jvm.JvmField;

public final class ScheduledTask extends DelayedTask {
   @NeverNull
   @JvmField
   public final Runnable task;

   public ScheduledTask(@NeverNull Runnable task, long delayNanos, @NeverNull ProgressSource scheduler) {
      super(delayNanos, scheduler);
      this.task = task;
   }

   @Override
   public void run() {
      try {
         this.task.run();
      } finally {
         this.scheduler.reset();
      }

   }

   @NeverNull
   @Override
   public String toString() {
      // Renders as Task[class@identity hash, delay in nanoseconds, scheduler].
      StringBuilder builder = StringBuilderUtils.builderOf("Task[").append(ObjectUtils.className(this.task)).append('@').append(ObjectUtils.identityHash(this.task));
      return (builder.append(", ").append(this.delayNanos).append(", ").append(this.scheduler).append(']')).toString();
   }
}
