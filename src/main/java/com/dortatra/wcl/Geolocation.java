package com.dortatra.wcl;

import com.dortatra.wcl.util.JavaUtils;

import unnamed.StringBuilderUtils;

/**
 * Geolocation class represents the geolocation parameters.
 */

public class Geolocation {

    /**
     * A flag to indicate whether the values are valid or not.
     */
    private boolean mIsValid;

    /**
     * The latitude value of the geolocation.
     */
    private double mLatitude;

    /**
     * The longitude value of the geolocation.
     */
    private double mLongitude;

    /**
     * The preciseness of the latitude and longitude.
     */
    private double mPrecision;

     /**
     * The description of the geolocation.
     */
    private String mDescription;

    /**
     * The geoLocation default constructor.
     * <p/>
     */

    public Geolocation () {
        // mDescription stays null in this constructor.
        mIsValid = false;
        mLatitude = 0.0;
        mLongitude = 0.0;
        mPrecision = 0.0;
    }

    /**
     * The geolocation constructor.
     * <p/>
     *
     * @param aLatitude  A specified Latitude
     * @param aLongitude A specified Longitude
     * @param aPrecision A specified Precision
     */

    public Geolocation (double aLatitude, double aLongitude, double aPrecision) {
        // No range check is made on latitude, longitude or precision; any double, NaN included, is
        // accepted as valid.
        mIsValid = true;
        this.mLatitude = aLatitude;
        this.mLongitude = aLongitude;
        this.mPrecision = aPrecision;
    }

    /**
     * The geolocation constructor with description parameter.
     * <p/>
     *
     * @param aLatitude     A specified Latitude
     * @param aLongitude    A specified Longitude
     * @param aPrecision    A specified Precision
     * @param aDescription  A specified Description
     */

    public Geolocation (double aLatitude, double aLongitude, double aPrecision, String aDescription) {
        mIsValid = true;
        this.mLatitude = aLatitude;
        this.mLongitude = aLongitude;
        this.mPrecision = aPrecision;
        this.mDescription = aDescription;
    }

    /**
     * The geolocation copy constructor.
     *
     * @param aGeolocation A specified geolocation object
     */

    public Geolocation (Geolocation aGeolocation) {
        // A null argument throws NullPointerException. The description String is shared, not
        // copied, and since String is immutable this is harmless.
        mIsValid = aGeolocation.isValid();
        mLatitude = aGeolocation.getLatitude();
        mLongitude = aGeolocation.getLongitude();
        mPrecision = aGeolocation.getPrecision();
        mDescription = aGeolocation.getDescription();
    }
    /**
     * Returns the geolocation description.
     * <p/>
     *
     * @return the text description
     */
    public String getDescription () {
        return mDescription;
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
     * Returns the geolocation precision.
     * <p/>
     *
     * @return the precision
     */
    public double getPrecision () {
        return mPrecision;
    }

    /**
     * Return if the object represents a valid geolocation.
     *
     * @return true if the object is a valid geolocation, false otherwise
     */
    public boolean isValid () {
        return mIsValid;
    }

    @Override
    public String toString () {
        // An unset description prints as "null".
        StringBuilder b = StringBuilderUtils.builderOf("valid=");
        b.append(mIsValid);
        b.append(", lat=");
        b.append(mLatitude);
        b.append(", long=");
        b.append(mLongitude);
        b.append(", precision=");
        b.append(mPrecision);
        b.append(", description=");
        b.append(mDescription);
        return b.toString();
    }

    /**
     * Uses getClass, so a subclass instance never equals a Geolocation. Double.compare treats NaN
     * as equal to NaN and 0.0 as different from -0.0, which keeps equal objects hashing alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Geolocation that = (Geolocation)o;

        if (mIsValid != that.mIsValid) return false;
        if (Double.compare(that.mLatitude, mLatitude) != 0) return false;
        if (Double.compare(that.mLongitude, mLongitude) != 0) return false;
        if (Double.compare(that.mPrecision, mPrecision) != 0) return false;
        return mDescription != null? mDescription.equals(that.mDescription): that.mDescription == null;
    }

    @Override
    public int hashCode() {
        // Must hash exactly the five fields that equals compares; when a field is added to one,
        // add it to the other too.
        return JavaUtils.hashCode(mIsValid, mLatitude, mLongitude, mPrecision, mDescription);
    }
}
