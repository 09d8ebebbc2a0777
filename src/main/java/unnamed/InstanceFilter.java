/*
 * Shared Kotlin predicate that matches a WmcTask only when its runnable is a
 * ContactsSyncUpdateCapabilitiesTask.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class InstanceFilter implements Function1<WmcTask, Boolean> {

    public static final InstanceFilter INSTANCE = new InstanceFilter();

    @Override
    public final Boolean invoke(WmcTask wmcTask) {
        return wmcTask.runnable instanceof ContactsSyncUpdateCapabilitiesTask;
    }
}
