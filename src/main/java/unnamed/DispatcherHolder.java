/*
 * Chooses the default scheduler once, at class load, from a configuration flag.
 */
package unnamed;

public final class DispatcherHolder {
  @androidx.annotation.NonNull
  public static final CoroutineContext2 DEFAULT_SCHEDULER;

  static {
    DEFAULT_SCHEDULER = SchedulerConfig.useSharedScheduler ? SharedScheduler.INSTANCE: FallbackScheduler.INSTANCE;
    SchedulerRegistry instance = SchedulerRegistry.INSTANCE;
  }
}
