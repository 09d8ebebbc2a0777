package unnamed;

import android.os.IInterface;

/**
 * Remote callback that a street view panorama view is told to call once its panorama is ready;
 * StreetViewPanoramaViewProxy hands it on as a binder.
 */
public interface OnStreetViewPanoramaReadyListener extends IInterface {
}
