package unnamed;

/**
 * An object that travels to a map wrapped, not as its concrete type (MapDelegate's camera updates:
 * a CameraUpdate).
 */
public final class WrappedObject {
    public final Object wrapped;

    public WrappedObject(Object wrapped) {
        this.wrapped = wrapped;
    }
}
