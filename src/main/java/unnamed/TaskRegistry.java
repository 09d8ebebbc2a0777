package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the task sources still waiting for a result. A source leaves the collection when its task
 * completes (TaskCompleteListener).
 */
public class TaskRegistry {

    /**
     * The pending task sources. Weak keys, so a source nobody completes does not stay forever.
     */
    public final Set<TaskSource<?>> tasks = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
}
