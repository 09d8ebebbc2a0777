/*
 * Sticker value object that can be sorted by position and passed through a Parcel. The constructor
 * defaults a missing position to 0. equals and hashCode use the same six fields (package id,
 * sticker id, both paths, type and content type) and leave position out. writeToParcel and the
 * Parcel constructor must keep the same field order, since the Parcel holds no field names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Sticker implements Parcelable, Comparable {

  /**
   * Delegates to the Parcel constructor, so reading follows exactly the order written by
   * writeToParcel.
   */
  public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
    @Override
    public Sticker createFromParcel(Parcel in) {
      return new Sticker(in);
    }

    @Override
    public Sticker[] newArray(int size) {
      return new Sticker[size];
    }
  };

  public FileStorePath previewUrl;

  public FileStorePath url;

  public String packageId;

  public String contentType;

  public String stickerId;

  public @StickerType
  int type;

  public Integer position;

  public Sticker(@Nullable String packageId,
      @NonNull String stickerId,
      @NonNull FileStorePath previewUrl,
      @NonNull FileStorePath url,
      int type,
      @Nullable String contentType,
      @Nullable Integer position) {
    this.packageId = packageId;
    this.stickerId = stickerId;
    this.previewUrl = previewUrl;
    this.type = type;
    this.url = url;
    this.contentType = contentType;
    // A null position becomes 0 so compareTo can unbox it.
    this.position = position != null ? position : 0;
  }

  @Override
  public int compareTo(@NonNull Object o) {
    // Orders by position only, so two stickers with the same position compare as 0 even when
    // equals is false; the argument must be a Sticker or the cast throws.
    return this.position.compareTo(((Sticker) o).position);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Sticker sticker = (Sticker) o;

    if (type != sticker.type) return false;
    if (packageId != null ? !packageId.equals(sticker.packageId) : sticker.packageId != null) {
      return false;
    }
    if (stickerId != null ? !stickerId.equals(sticker.stickerId) : sticker.stickerId != null) {
      return false;
    }
    // previewUrl and url are compared without a null check, so both must be non-null, as the
    // constructor requires.
    if (!previewUrl.equals(sticker.previewUrl)) return false;
    if (!url.equals(sticker.url)) return false;
    return contentType != null ? contentType.equals(sticker.contentType)
        : sticker.contentType == null;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal stickers hash equally.
    return JavaUtils.hashCode(packageId, stickerId, previewUrl, url, type, contentType);
  }

  @Override
  public String toString() {
    final StringBuilder sb = StringBuilderUtils.builderOf("BaseSticker{");
    sb.append("mPackageId='").append(packageId).append('\'');
    sb.append(", mId='").append(stickerId).append('\'');
    sb.append(", mPreviewUrl=").append(previewUrl);
    sb.append(", mUrl=").append(url);
    sb.append(", mType='").append(type).append('\'');
    sb.append(", mContentType='").append(contentType).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(packageId);
    dest.writeString(stickerId);
    // writeValue writes a type tag with the path, which readValue uses together with the
    // FileStorePath class loader to rebuild it.
    dest.writeValue(previewUrl);
    dest.writeValue(url);
    dest.writeInt(type);
    dest.writeString(contentType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public Sticker(Parcel parcel) {
    packageId = parcel.readString();
    stickerId = parcel.readString();
    // The read order must match writeToParcel: two strings, two paths, the int type, then the
    // content type.
    previewUrl = (FileStorePath) parcel.readValue(FileStorePath.class.getClassLoader());
    url = (FileStorePath) parcel.readValue(FileStorePath.class.getClassLoader());
    type = parcel.readInt();
    contentType = parcel.readString();
  }

  /**
   * Source-only retention, so the annotation only serves checks on the type field and is absent at
   * runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface StickerType {
  }
}
