/*
 * Holds the location API handle, built from its name, a client factory and a client key, plus a
 * settings API object. Task classes extending LocationResultBase pass that shared handle and the
 * caller's client to their superclass.
 */
package unnamed;

/**
 * Entry point for the location services API.
 */
public class LocationServicesApi {

    public static final ApiHandle<ApiHandle.Options.NoOptions> LOCATION_API =
            new ApiHandle<ApiHandle.Options.NoOptions>(
                    "LocationServices.API",
                    new ClientFactory(),
                    new ApiHandle.ClientKey<LocationServicesClient>());

    @Deprecated
    public static final LegacySettingsApi LOCATION_SETTINGS_API = new LegacySettingsApi();

    /** Base class for LocationServices API methods. */
    public abstract static class LocationResultBase<R extends PendingStatus>
            extends com.google.android.gms.common.api.internal.b<R, LocationServicesClient> {

        public LocationResultBase(ApiClient client) {
            super(LocationServicesApi.LOCATION_API, client);
        }
    }
}
