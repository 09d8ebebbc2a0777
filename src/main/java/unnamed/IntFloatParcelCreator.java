/*
 * Reads a tagged parcel in which the low 16 bits of each header give the field id: 2 is the int, 3
 * is the Float, and anything else is skipped. Missing fields stay 0 and null, and a repeated field
 * keeps its last value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntFloatParcelCreator
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelUtils.validateHeader(parcel);
    int intValue = 0;
    Float floatValue = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      int fieldId = 0xffff & header;
      if (fieldId == 2) {
        intValue = ParcelUtils.readIntField(parcel, header);
      } else if (fieldId != 3) {
        ParcelUtils.skipField(parcel, header);
      } else {
        floatValue = ParcelUtils.readFloatField(parcel, header);
      }
    }
    ParcelUtils.ensureAtEnd(parcel, end);
    return new IntFloatParcel(intValue, floatValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new IntFloatParcel[size];
  }
}
