/*
 * Kotlin predicate shared through INSTANCE. It is true when a WmcTask wraps a
 * ContactsSyncUpdateCapabilitiesTask runnable, and the cast fails for any other argument type.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class InstanceOfPredicate implements Function1 {
    public static final InstanceOfPredicate INSTANCE = new InstanceOfPredicate();

    @Override
    public final Object invoke(Object task) {
        return ((WmcTask) task).runnable instanceof ContactsSyncUpdateCapabilitiesTask;
    }
}
