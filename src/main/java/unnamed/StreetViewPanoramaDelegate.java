package unnamed;

import android.os.IInterface;

/**
 * Remote street view panorama that StreetViewPanoramaDelegateProxy speaks to and DelegateWrapper holds.
 */
public interface StreetViewPanoramaDelegate extends IInterface {
}
