/*
 * Kotlin predicate that matches a WmcTask whose originalRunnable equals the held runnable. The
 * argument must be a WmcTask, or the cast throws.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class EntryFilter implements Function1 {
    public final QueuedRunnable target;

    public EntryFilter(QueuedRunnable runnable) {
        this.target = runnable;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        QueuedRunnable runnable = this.target;
        return Boolean.valueOf(((WmcTask) obj).originalRunnable.equals(runnable));
    }
}
