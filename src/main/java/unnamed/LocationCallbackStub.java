package unnamed;

/**
 * Concrete subclass of the location services callback type.
 */
public final class LocationCallbackStub extends com.google.android.gms.location.g {
}
