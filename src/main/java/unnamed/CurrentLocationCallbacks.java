package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * The outcomes of one {@link CurrentLocationGetter#requestLocation} call, all on the UI thread:
 * a permission or an enabled provider is missing, the location was found, or finding it failed.
 */
public interface CurrentLocationCallbacks {

    @UiThread
    void onPermissionRequired();

    @UiThread
    void onNoLocationProvider();

    @UiThread
    void onCurrentLocationUpdated(@NonNull Location location);

    @UiThread
    void onImproveLocationAccuracy();

    @UiThread
    void onAcquireLocationFailed();
}
