package com.dortatra.wcl;

import java.util.Date;

/**
 * A location share: a position (with its address) sent like a file transfer, so that its states,
 * participants and history data are those of FileTransferInfo. Every getter is native.
 */
public class Location extends FileTransferInfo {
    public Location() {
    }

    public Location(long ctx) {
        super(ctx);
    }

    /**
     * @return the address of the position, "" when it has none
     */
    public native String getAddress();

    public native double getLatitude();

    /**
     * @return 1 for a location sent to a broadcast list, 0 otherwise
     */
    public native int getLocationServiceType();

    public native double getLongitude();

    /**
     * @return until when a live location share lasts
     */
    public native Date getValidity();

    /**
     * @return the name the sender gave the location (a place's name), null when it has none
     */
    public native String getLocationLabel();

    public native LocationType getLocationType();

    /**
     * @return the accuracy of the position, in metres
     */
    public native float getPrecision();

    public native void setAddress(String address);

    public native void setLatitude(double latitude);

    public native void setLongitude(double longitude);

    public native void setPrecision(float precision);

    public native void setLocationType(LocationType locationType);

    /**
     * What a location is: the sender's own position, a place (a named point, chosen on the map or
     * searched), or neither known. A listing of last locations asks for one type.
     */
    public enum LocationType {
        LOC_UNKNOWN,
        LOC_OWN_LOCATION,
        LOC_PLACE
    }
}
