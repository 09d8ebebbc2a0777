// Stand-in for the messaging engine library "wcl" that is not here: shadow of Location's native getters, which read the engine's record of the location share.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;
import java.util.Map;

/**
 * A location share is a file transfer with a place: its properties are those of
 * ShadowFileTransferInfo, with the location's own (Latitude, Longitude, Address ...).
 */
@Implements(Location.class)
public class ShadowLocation extends ShadowFileTransferInfo {

    /** The location that the engine makes to share a place. */
    static Location of(Place place, String label) {
        Location location = new Location();
        Map<String, Object> p = Engine.props(location);
        p.put("Latitude", place.getLatitude());
        p.put("Longitude", place.getLongitude());
        p.put("Address", place.getAddress());
        p.put("Precision", (float) place.getPrecision());
        p.put("LocationLabel", label == null || label.isEmpty() ? place.getName() : label);
        p.put("LocationType", Location.LocationType.LOC_PLACE);
        return location;
    }

    @Implementation
    protected String getAddress() {
        return v("Address", "");
    }

    @Implementation
    protected double getLatitude() {
        return v("Latitude", 0.0);
    }

    @Implementation
    protected int getLocationServiceType() {
        return v("LocationServiceType", 0);
    }

    @Implementation
    protected double getLongitude() {
        return v("Longitude", 0.0);
    }

    @Implementation
    protected Date getValidity() {
        return v("Validity", null);
    }

    @Implementation
    protected String getLocationLabel() {
        return v("LocationLabel", "");
    }

    @Implementation
    protected Location.LocationType getLocationType() {
        return v("LocationType", Location.LocationType.LOC_UNKNOWN);
    }

    @Implementation
    protected float getPrecision() {
        return v("Precision", 0f);
    }

    @Implementation
    protected void setAddress(String address) {
        p.put("Address", address);
    }

    @Implementation
    protected void setLatitude(double latitude) {
        p.put("Latitude", latitude);
    }

    @Implementation
    protected void setLongitude(double longitude) {
        p.put("Longitude", longitude);
    }

    @Implementation
    protected void setPrecision(float precision) {
        p.put("Precision", precision);
    }

    @Implementation
    protected void setLocationType(Location.LocationType locationType) {
        p.put("LocationType", locationType);
    }
}
