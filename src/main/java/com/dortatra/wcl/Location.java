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
     * Which locations a listing returns: LOC_OWN_LOCATION, the user's own shares.
     */
    public enum LocationType {
        LOC_OWN_LOCATION,
        LOC_PEER_LOCATION
    }
}
