package unnamed;

/**
 * Parameter type that marks a constructor as reachable only from its adapter. It carries no data;
 * callers pass null.
 */
public final class AdapterAccessMarker {
    private AdapterAccessMarker() {
    }
}
