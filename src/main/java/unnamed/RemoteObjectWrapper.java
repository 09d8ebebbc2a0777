package unnamed;

/**
 * An object that travels to a map's projection wrapped, not as its concrete type
 * (ProjectionDelegate.fromScreenLocation: a screen android.graphics.Point).
 */
public final class RemoteObjectWrapper {
    public final Object wrapped;

    public RemoteObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }
}
