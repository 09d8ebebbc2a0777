/*
 * Computes the haversine great-circle distance between two coordinates on a sphere of radius
 * 6371009, giving metres.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {

    private static final double EARTH_MEAN_RADIUS = 6371009; 

    /**
     * Compute the great-circle distance between two LatLng points.
     */
    public static double distanceBetween(LatLng first, LatLng second) {
        double firstLat = Math.toRadians(first.latitude);
        double firstLng = Math.toRadians(first.longitude);
        double secondLat = Math.toRadians(second.latitude);
        double secondLng = Math.toRadians(second.longitude);

        double latP1 = sq(Math.sin((firstLat - secondLat) * 0.5));
        double lngP = sq(Math.sin((firstLng - secondLng) * 0.5)) * Math.cos(firstLat) * Math.cos(secondLat);

        // Example: two equator points one degree apart give lngP = sin²(0.0087266) ≈ 7.615e-5. Its
        // square root ≈ 0.0087265, asin ≈ 0.0087266, and times 2 × 6371009 ≈ 111195 m.
        return Math.asin(Math.sqrt(latP1 + lngP)) * 2.0 * EARTH_MEAN_RADIUS;
    }

    private static double sq(double x) {
        return x * x;
    }
}
