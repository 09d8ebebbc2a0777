package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Predicate that is true only for tasks whose runnable is a ContactsSyncUpdateCapabilitiesTask.
 * Any argument that is not a WmcTask throws ClassCastException.
 */
public final class InstanceFilter implements Function1 {

    public static final InstanceFilter INSTANCE = new InstanceFilter();

    @Override
    public final Object invoke(Object o) {
        WmcTask wmcTask = (WmcTask) o;
        return wmcTask.runnable instanceof ContactsSyncUpdateCapabilitiesTask;
    }
}
