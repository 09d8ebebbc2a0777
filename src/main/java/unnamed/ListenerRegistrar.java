/*
 * Adds each given point to the registry's listener list, and drops it while no registry is set.
 */
package unnamed;

public class ListenerRegistrar
        implements ListenerHost {

    public ListenerRegistry2 registry;

    @Override
    public void addListener(Point2D point) {
        if (registry != null) {
            registry.listeners.add(point);
        }
    }
}
