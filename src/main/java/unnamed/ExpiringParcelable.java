/*
 * Carries a keyed, prioritised MimeType payload with creation and expiry times and a source string
 * across Android parcels. Items are ordered by expiry and compared by priority, key and payload
 * only.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExpiringParcelable implements Parcelable, Comparable {

  public String key;

  public int priority;

  public MimeType payload;

  public long createdTime;

  public long expireAt;

  public String source;

  @Retention(RetentionPolicy.SOURCE)
  public @interface Kind {}

  public ExpiringParcelable(@NonNull final String key,
                     @NonNull final MimeType payload,
                     final int priority,
                     final long ttl,
                     final long creationTime,
                     final long expiryTime,
                     @NonNull final String source) {
    this.key = key;
    this.payload = payload;
    this.priority = priority;
    this.createdTime = creationTime;
    // An explicit expiry time wins; otherwise the TTL in seconds is used
    this.expireAt = (expiryTime > 0) ? expiryTime : (ttl*1000);
    this.source = source;
  }

  @Override
  public int compareTo(@NonNull final Object other) {
    // The arguments are reversed, so sorting puts later expiry first: expireAt 500 sorts before
    // 200. A non-ExpiringParcelable argument throws ClassCastException.
    return Long.compare(((ExpiringParcelable) other).expireAt, this.expireAt);
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) return true;
    // Requires the exact class, so a subclass instance is never equal to this one.
    if (other == null || ExpiringParcelable.class != other.getClass()) return false;

    final ExpiringParcelable otherElement = (ExpiringParcelable)other;

    // createdTime, expireAt and source are ignored here and in hashCode, which keeps the two
    // consistent.
    if (this.priority != otherElement.priority) return false;

    if (!(null == this.key ? null == otherElement.key : this.key.equals(otherElement.key))) return false;

    return null == this.payload ? null == otherElement.payload : this.payload.equals(otherElement.payload);
  }

  @Override
  public int hashCode() {
    int result = this.priority;
    result = 31 * result + (this.key != null ? this.key.hashCode() : 0);
    result = 31 * result + (this.payload != null ? this.payload.hashCode() : 0);
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Field order must match the Parcel constructor below. payload must be non-null; it travels as
    // its toString(1) text and is rebuilt with new MimeType when read.
    out.writeInt(this.priority);
    out.writeString(this.key);
    out.writeString(this.payload.toString(1));
    out.writeLong(this.createdTime);
    out.writeLong(this.expireAt);
    out.writeString(this.source);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public ExpiringParcelable(Parcel in) {
    this.priority = in.readInt();
    this.key = in.readString();
    this.payload = new MimeType(in.readString());
    this.createdTime = in.readLong();
    this.expireAt = in.readLong();
    this.source = in.readString();
  }

  /**
   * Android uses this static CREATOR to rebuild instances from a parcel.
   */
  public static final Creator<ExpiringParcelable> CREATOR = new Creator<ExpiringParcelable>() {
    @Override
    public ExpiringParcelable createFromParcel(Parcel source) {
      return new ExpiringParcelable(source);
    }

    @Override
    public ExpiringParcelable[] newArray(int size) {
      return new ExpiringParcelable[size];
    }
  };
}
