package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * LocationCard Item provides the location details like address, longitude, latitude etc.,
 */
@SuppressWarnings("checkstyle:DesignForExtension")
public final class LocationCard extends BaseParcelableItem {

  /**
   * Creator object needed for this item to be Parcelized.
   */
  public static final Parcelable.Creator<LocationCard> CREATOR = new Parcelable.Creator<LocationCard>() {
    @Override
    public LocationCard createFromParcel(Parcel source) {
      // Reads fields in the same order writeToParcel writes them.
      return new LocationCard(source);
    }

    @Override
    public LocationCard[] newArray(int size) {
      return new LocationCard[size];
    }
  };

  @Nullable
  private String label;

  @Nullable
  private String address;

  @Nullable
  private Double latitude;

  @Nullable
  private Double longitude;

  private int priority;

  @Nullable
  private String notes;

  private boolean enabled;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public LocationCard(@NonNull String primaryText,
                      @Nullable String secondaryText,
                      @Nullable Double latitude,
                      @Nullable Double longitude,
                      @Nullable String address,
                      @Nullable String label,
                      @Nullable String notes,
                      boolean enabled,
                      int priority) {
    // The primary and secondary texts are handled by the superclass.
    super(primaryText, secondaryText, 4);
    this.latitude = latitude;
    this.longitude = longitude;
    this.address = address;
    this.label = label;
    this.enabled = enabled;
    this.priority = priority;
    this.notes = notes;
  }

  /**
   * This method returns the location label.
   *
   * @return Nullable location label.
   */
  @Nullable
  public String getLabel() {
    return label;
  }

  /**
   * This method returns the associated address.
   *
   * @return Nullable Address.
   */
  @Nullable
  public String getAddress() {
    return address;
  }

  /**
   * Gets latitude of the address.
   *
   * @return Latitude value.
   */
  @Nullable
  public Double getLatitude() {
    return latitude;
  }

  /**
   * Gets longitude of the address.
   *
   * @return Longitude value.
   */
  @Nullable
  public Double getLongitude() {
    return longitude;
  }

  public int getPriority2() {
    return priority;
  }

  @Nullable
  public String getNotes() {
    return notes;
  }

  /**
   * Indicates if the location details are enabled.
   *
   * @return True if it is enabled, otherwise false.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Write item data to Parcel.
   */
  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // writeValue keeps null coordinates, which writeDouble could not. The order here must match
    // the Parcel constructor exactly.
    dest.writeValue(latitude);
    dest.writeValue(longitude);
    dest.writeString(address);
    dest.writeString(label);
    // The boolean is stored as one byte: 1 for true and 0 for false.
    dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    dest.writeInt(priority);
    dest.writeString(notes);
  }

  /**
   * Rebuild item from Parcel.
   */
  public LocationCard(@NonNull Parcel in) {
    super(in);
    // Read back as boxed Double, so a null written earlier stays null.
    this.latitude = (Double) in.readValue(Double.class.getClassLoader());
    this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    this.address = in.readString();
    this.label = in.readString();
    // Any nonzero byte reads as true.
    this.enabled = in.readByte() != 0;
    this.priority = in.readInt();
    this.notes = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Compile-time constants only; not retained at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ModeDef {
    int MODE_FIRST = 0;

    int MODE_SECOND = 1;
  }
}
