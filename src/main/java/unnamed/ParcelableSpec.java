package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ParcelableSpec
    extends UrlSpan {

  /**
   * Android looks this field up by the name CREATOR when unparceling, so it must stay public,
   * static and named so.
   */
  public static final Parcelable.Creator<ParcelableSpec> CREATOR = new Parcelable.Creator<ParcelableSpec>() {
    @Override
    public ParcelableSpec createFromParcel(Parcel in) {
      return new ParcelableSpec(in);
    }

    @Override
    public ParcelableSpec[] newArray(int size) {
      return new ParcelableSpec[size];
    }
  };

  /**
   * Constructor
   *
   * @param spanObject text value
   * @param spanStart start position
   * @param spanEnd end position
   */
  public ParcelableSpec(@NonNull String spanObject, int spanStart, int spanEnd) {
    // The fixed value 4 is handed to the base with the text and positions.
    super(spanObject, spanStart, spanEnd, 4);
  }

  /**
   * Private constructor
   *
   * <p>Called from createFromParcel
   *
   * @param source Parcel object to unserialize
   */
  private ParcelableSpec(Parcel source) {
    // All reading from the parcel is done by the base constructor.
    super(source);
  }
}
