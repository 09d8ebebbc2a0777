/*
 * Holds the settings of one map marker and moves them across a Parcel: position, text, icon,
 * anchors, visibility, drag and flat flags, rotation, transparency and stacking order.
 * writeToParcel writes each field under a numbered id from 2 to 15. The parcel constructor takes
 * the fields back in that same order and turns the icon binder into a descriptor again. Fields
 * start from the defaults below, and setPosition is the only setter.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

/**
 * A set of options used to describe and configure a marker.
 */
@ParcelClass
@PlainMarker
public final class MarkerOptions extends AbstractSafeParcelable {
  /**
   * Used by the platform to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();
  @ParcelField
  public float anchorU = 0.5f;
  @ParcelField
  public float anchorV = 1.0f;
  /**
   * Transparency of the marker; defaults to 1.0.
   */
  @ParcelField
  public float alpha = 1.0f;
  @ParcelField
  public boolean visible = true;
  @ParcelField
  public boolean flat = false;
  /**
   * Position of the marker, in geographical coordinates.
   */
  @ParcelField
  public LatLng position;
  @ParcelField
  public String title;
  @ParcelField
  public String snippet;
  @ParcelField
  public BitmapDescriptor icon;
  @ParcelField
  public float infoWindowAnchorU = 0.5f;
  @ParcelField
  public float infoWindowAnchorV = 0.0f;
  @ParcelField
  public boolean draggable;
  @ParcelField
  public float rotation = 0.0f;
  /**
   * Sets the z-index of the marker.
   */
  @ParcelField
  public float zIndex;

  public MarkerOptions() {
  }

  /**
   * Sets the position of this marker.
   *
   * @param latLng location where the marker should be positioned on the map
   */
  public final MarkerOptions setPosition(@NonNull LatLng latLng) {
    // The @NonNull annotation is not enforced at run time, so null is rejected here explicitly.
    if (latLng == null) {
      throw new IllegalArgumentException("latlng cannot be null - a position is required.");
    }
    position = latLng;
    return this;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // The returned start offset goes to finishObjectHeader after the last field, so every field
    // write must sit between the two calls.
    int start = ParcelWriter.beginObjectHeader(out, 20293);
    ParcelWriter.writeParcelable(out, 2, position, flags, false);
    ParcelWriter.writeString(out, 3, title, false);
    ParcelWriter.writeString(out, 4, snippet, false);
    // Only the icon's underlying binder is sent; a null icon is written as a null binder.
    ParcelWriter.writeStrongBinder(out, 5, icon == null ? null : icon.zza().asBinder(), false);
    // Each primitive gets a header with its field id and a 4-byte size, then its value; booleans
    // go out as ints 1 or 0.
    ParcelWriter.writeHeader(out, 6, 4);
    out.writeFloat(anchorU);
    ParcelWriter.writeHeader(out, 7, 4);
    out.writeFloat(anchorV);
    ParcelWriter.writeHeader(out, 8, 4);
    out.writeInt(draggable ? 1 : 0);
    ParcelWriter.writeHeader(out, 9, 4);
    out.writeInt(visible ? 1 : 0);
    ParcelWriter.writeHeader(out, 10, 4);
    out.writeInt(flat ? 1 : 0);
    ParcelWriter.writeHeader(out, 11, 4);
    out.writeFloat(rotation);
    ParcelWriter.writeHeader(out, 12, 4);
    out.writeFloat(infoWindowAnchorU);
    ParcelWriter.writeHeader(out, 13, 4);
    out.writeFloat(infoWindowAnchorV);
    ParcelWriter.writeHeader(out, 14, 4);
    out.writeFloat(alpha);
    ParcelWriter.writeHeader(out, 15, 4);
    out.writeFloat(zIndex);
    ParcelWriter.finishObjectHeader(out, start);
  }

  @ParcelConstructor
  public MarkerOptions(LatLng position,
                       String title,
                       String snippet,
                       IBinder icon,
                       float anchorU,
                       float anchorV,
                       boolean draggable,
                       boolean visible,
                       boolean flat,
                       float rotation,
                       float infoWindowAnchorU,
                       float infoWindowAnchorV,
                       float alpha,
                       float zIndex) {
    this.position = position;
    this.title = title;
    this.snippet = snippet;
    // A null binder gives a null icon; otherwise the binder is wrapped back into a
    // BitmapDescriptor, mirroring writeToParcel.
    if (icon == null) {
      this.icon = null;
    } else {
      this.icon = new BitmapDescriptor(com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(icon));
    }
    this.anchorU = anchorU;
    this.anchorV = anchorV;
    this.draggable = draggable;
    this.visible = visible;
    this.flat = flat;
    this.rotation = rotation;
    this.infoWindowAnchorU = infoWindowAnchorU;
    this.infoWindowAnchorV = infoWindowAnchorV;
    this.alpha = alpha;
    this.zIndex = zIndex;
  }
}
