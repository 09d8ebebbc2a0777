package com.dortatra.wcl.sdk.platform;

import android.location.Location;

/**
 * A location fix handed to the engine: coordinates in degrees, accuracy in metres (0 when
 * unknown), and the time of the fix in milliseconds since the epoch.
 */
public class LocationInfo {
    private final double mLatitude;
    private final double mLongitude;
    private final float mAccuracy;
    private final long mTime;
    private final String mProvider;

    public LocationInfo(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mAccuracy = location.hasAccuracy() ? location.getAccuracy() : 0f;
        mTime = location.getTime();
        mProvider = location.getProvider();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public long getTime() {
        return mTime;
    }

    public String getProvider() {
        return mProvider;
    }
}
