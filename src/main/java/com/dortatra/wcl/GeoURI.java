package com.dortatra.wcl;

import unnamed.StringBuilderUtils;

/**
 * The GeoURI class handles the geolocation URI.
 */

public class GeoURI {

    /**
     * The latitude value of the geolocation.
     */
    private double mLatitude;

    /**
     * The longitude value of the geolocation.
     */
    private double mLongitude;

    /**
     * A flag to indicate whether the values are valid or not.
     */
    private boolean mValid;

    /**
     * The geoLocation constructor.
     * <p/>
     */
    public GeoURI () {
        // The default instance is invalid with zero coordinates, so 0.0 is not a real position
        // here.
        mLatitude = 0.0;
        mLongitude = 0.0;
        mValid = false;
    }

    /**
     * The geoLocation constructor.
     * <p/>
     *
     * @param aLatitude  A specified Latitude
      * @param aLongitude A specified Longitude
    */

    public GeoURI (double aLatitude, double aLongitude) {
        // The values are stored without any range check, and the object is marked valid
        // regardless.
        this.mLatitude = aLatitude;
        this.mLongitude = aLongitude;
        this.mValid = true;
    }

    /**
     * Returns the geolocation latitude.
     * <p/>
     *
     * @return the latitude
     */
    public double getLatitude () {
        return mLatitude;
    }

    /**
     * Returns the geolocation longitude.
     * <p/>
     *
     * @return the longitude
     */
    public double getLongitude () {
        return mLongitude;
    }

    /**
     * Return if the object represents a valid GeoUri.
     *
     * @return true if the object is a valid geolocation, false otherwise
     */
    public boolean isValid () {
        return mValid;
    }

    @Override
    public String toString () {
        if (mValid) {
            return StringBuilderUtils.builderOf("lat=").append(mLatitude).append(", long=").append(mLongitude)
                    .append(", valid=").append(mValid).toString();
        } else {
            // An invalid instance prints as an empty string, so a valid one always ends with
            // "valid=true".
            return "";
        }
    }

}
