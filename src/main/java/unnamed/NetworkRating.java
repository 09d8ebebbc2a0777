package unnamed;

import androidx.annotation.NonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "NETWORK_RATING")
public class NetworkRating {

  /**
   * Null until Room assigns the generated key on insert; every non-Room constructor leaves it
   * null.
   */
  @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) public Long id;

  @Expose @SerializedName("ssid") @ColumnInfo(name = "ssid") private String ssid;

  @SerializedName("latitude") @Expose @ColumnInfo(name = "latitude") private double latitude;

  @SerializedName("longitude") @Expose @ColumnInfo(name = "longitude") private double longitude;

  /**
   * Independent of the coordinates: the two-argument constructor sets it false and both
   * coordinates to 0.0.
   */
  @ColumnInfo(name = "has_location") public boolean hasLocation;

  // If networkWifi is in the whitelist or not
  @ColumnInfo(name = "whitelisted") public boolean whitelisted;

  @Expose @SerializedName("rating") @ColumnInfo(name = "rating") private float rating;

  @ColumnInfo(name = "successive_call_count") public int successiveCallCount;

  // Last measured time
  @ColumnInfo(name = "mos_measured_at") public Date mosMeasuredAt;

  // MOS obtained from last measurement
  @ColumnInfo(name = "mos_measured") public float mosMeasured;

  @ColumnInfo(name = "address") public String address;

  /**
   * Constructor. The id, MOS measurement time and address are always left unset.
   *
   * @param rating networkWifi rating
   * @param latitude networkWifi's cell latitude
   * @param longitude networkWifi's cell longitude
   * @param ssid networkWifi's SSID
   * @param hasLocation networkWifi's geo-location availability
   * @param whitelisted networkWifi's whitelist status
   * @param successiveCallCount networkWifi's successive call count
   * @param mosMeasured networkWifi's mos measured
   */
  @Ignore
  public NetworkRating(
      Long id,
      String ssid,
      double latitude,
      double longitude,
      boolean hasLocation,
      boolean whitelisted,
      float rating,
      int successiveCallCount,
      Date mosMeasuredAt,
      float mosMeasured,
      String address) {
    // The id argument is never stored, so a row built here is always inserted as a new row.
    this.id = null;
    this.ssid = ssid;
    this.latitude = latitude;
    this.longitude = longitude;
    this.hasLocation = hasLocation;
    this.whitelisted = whitelisted;
    this.rating = rating;
    this.successiveCallCount = successiveCallCount;
    this.mosMeasuredAt = null;
    this.mosMeasured = mosMeasured;
    this.address = null;
  }

  /**
   * Get latitude of the networkWifi cell
   *
   * @return latitude of the networkWifi cell
   */
  public double getLatitude() {
    return latitude;
  }

  /**
   * Get longitude of the networkWifi cell
   *
   * @return longitude of the networkWifi cell
   */
  public double getLongitude() {
    return longitude;
  }

  /**
   * Get networkWifi rating
   *
   * @return rating of the networkWifi
   */
  public float getRating() {
    return rating;
  }

  /**
   * Set latitude of the networkWifi cell
   *
   * @param latitude associated networkWifi latitude
   */
  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  /**
   * Set longitude of the networkWifi cell
   *
   * @param longitude associated networkWifi longitude
   */
  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  /**
   * Set networkWifi rating
   *
   * @param rating associated networkWifi rating
   */
  public void setRating(float rating) {
    this.rating = rating;
  }
  /**
   * Get networkWifi SSID
   *
   * @return SSID of the networkWifi
   */
  @NonNull
  public String getSsid() {
    return ssid;
  }

  /**
   * Set networkWifi SSID
   *
   * @param ssid SSID to set networkWifi to
   */
  public void setSsid(@NonNull String ssid) {
    this.ssid = ssid;
  }

  /**
   * Get a string representation of the NetworkRating object.
   *
   * @return NetworkRating object in a string format
   */
  @Override
  public String toString() {
    // Prints mosMeasured under the label measuredMOS.
    return "NetworkRating{"
        + "id="
        + this.id
        + ", ssid='"
        + this.ssid
        + '\''
        + ", latitude="
        + this.latitude
        + ", longitude="
        + this.longitude
        + ", hasLocation="
        + this.hasLocation
        + ", whitelisted="
        + this.whitelisted
        + ", rating="
        + this.rating
        + ", successiveCallCount="
        + this.successiveCallCount
        + ", mosMeasuredAt="
        + this.mosMeasuredAt
        + ", measuredMOS="
        + this.mosMeasured
        + ", address='"
        + this.address
        + '\''
        + '}';
  }

  /**
   * Used by Room to load rows; fields are then filled from the columns.
   */
  public NetworkRating() {}

  /** Creates a rating for the given SSID and whitelist status, with all other values defaulted. */
  @Ignore
  public NetworkRating(String ssid, boolean whitelisted) {
    // Example: (ssid, true) yields rating 0.0, successiveCallCount 0, hasLocation false and a null
    // id.
    this(null, ssid, 0.0, 0.0, false, whitelisted, 0.0f, 0, null, 0.0f, null);
  }
}
