package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One location lookup of LocationUtils: its outcome goes to the listener given at construction.
 * A failed lookup arrives through UiCallbackDispatcher (built with this fetcher, actionId 18) as
 * its FailureListener, which delivers status 2 with no coordinates and no address.
 */
public final class LocationFetcher {

    /** Receives the outcome of the lookup. */
    public interface ResultListener {

        /**
         * @param status    2 when the lookup failed
         * @param latitude  0 when the lookup failed
         * @param longitude 0 when the lookup failed
         * @param address   null when the lookup failed
         */
        void onResult(int status, double latitude, double longitude, @Nullable String address);
    }

    @NonNull
    private final ResultListener listener;

    public LocationFetcher(@NonNull ResultListener listener) {
        this.listener = listener;
    }

    public void deliverResult(int status, double latitude, double longitude, @Nullable String address) {
        UiLog.debug("LocationUtils", "deliverResult", "status=" + status);
        listener.onResult(status, latitude, longitude, address);
    }
}
