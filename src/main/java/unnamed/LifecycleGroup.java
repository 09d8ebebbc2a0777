/*
 * Forwards start, stop and destroy lifecycle callbacks to every registered Target2 listener.
 * Listeners are held weakly, so a listener that is no longer referenced elsewhere can drop out of
 * the set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleGroup
        implements LifecycleCallback3 {
    /**
     * A set backed by WeakHashMap, so membership does not keep a listener alive.
     */
    public final Set<Target2<?>> listeners = Collections.newSetFromMap(new WeakHashMap<Target2<?>, Boolean>());

    @Override
    public void onStop() {
        // Iterates the list returned by StringTable.getSnapshot rather than the live weak set.
        Iterator<Target2> iterator = ((ArrayList<Target2>) (ArrayList) StringTable.getSnapshot(this.listeners)).iterator();
        while (iterator.hasNext()) {
            iterator.next().onStop();
        }
    }

    @Override
    public void onDestroy() {
        Iterator<Target2> iterator = ((ArrayList<Target2>) (ArrayList) StringTable.getSnapshot(this.listeners)).iterator();
        while (iterator.hasNext()) {
            iterator.next().onDestroy();
        }
    }

    @Override
    public void onStart() {
        Iterator<Target2> iterator = ((ArrayList<Target2>) (ArrayList) StringTable.getSnapshot(this.listeners)).iterator();
        while (iterator.hasNext()) {
            iterator.next().onStart();
        }
    }
}
