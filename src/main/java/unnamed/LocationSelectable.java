package unnamed;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A Parcelable item that can be attached to one or more {@link GoogleMapWrapper} owners.
 */
public interface LocationSelectable extends Parcelable {
    /**
     * Set the {@link GoogleMapWrapper}
     *
     * @param location map owner
     */
    void setOwner(GoogleMapWrapper location);

    /**
     * Remove the {@link GoogleMapWrapper}
     *
     * @param map map owner to be removed
     */
    void removeOwner(GoogleMapWrapper map);

    /**
     * Check if it is selected
     *
     * @return returns true if it is selected, and false otherwise
     */
    boolean isSelected();

    /**
     * Check if it is visible
     *
     * @return returns true if it is visible, and false otherwise
     */
    boolean isVisible();

    /**
     * Check if it contains owner
     *
     * @param map map owner tested
     * @return returns true if it contains owner, and false otherwise
     */
    boolean contains(GoogleMapWrapper map);

    /**
     * Set the {@link GoogleMapWrapper} position on map
     *
     * @param map target owner to positioning
     * @param p LatLng with position
     */
    void setPosition(GoogleMapWrapper map, LatLng p);
}
