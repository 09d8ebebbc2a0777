package unnamed;

/**
 * Listener method bound to a {@link com.google.android.gms.location.a} client.
 */
public final class LocationTask extends com.google.android.gms.common.api.internal.h<LocationClient, LocationUpdatesHandler> {

    public final com.google.android.gms.location.a locationClient;

    /**
     * Creates a new {@link LocationTask} instance.
     *
     * @param locationClient The location client.
     * @param operation      The key handed to the superclass.
     */
    public LocationTask(final com.google.android.gms.location.a locationClient, final com.google.android.gms.common.api.internal.d.a operation) {
        // The operation key goes to the superclass unchanged; the client is kept as a public final
        // field.
        super(operation);
        this.locationClient = locationClient;
    }
}
