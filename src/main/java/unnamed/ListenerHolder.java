/*
 * Extends LifecycleCallback3 and nests an empty Callback interface that declares no members.
 */
package unnamed;

public interface ListenerHolder extends LifecycleCallback3 {
    interface Callback {
    }
}
