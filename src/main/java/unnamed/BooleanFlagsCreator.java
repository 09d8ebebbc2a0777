/*
 * Rebuilds a SixFlagsParcel from a parcel written as a header-prefixed object. It reads up to six
 * boolean fields keyed by field number, leaves absent ones false, and steps over fields with any
 * other number.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BooleanFlagsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int encodeStart = ParcelUtils.readObjectHeader(parcel);
    boolean firstFlag = false;
    boolean secondFlag = false;
    boolean thirdFlag = false;
    boolean fourthFlag = false;
    boolean fifthFlag = false;
    boolean sixthFlag = false;
    // readObjectHeader returns the position where the object ends, and the loop runs until the
    // parcel reaches it. The low 16 bits of each field header hold the field number, so 1 to 6
    // fill the flags in constructor order.
    while (parcel.dataPosition() < encodeStart) {
      int header = parcel.readInt();
      switch (65535 & header) {
        case 1:
          firstFlag = ParcelUtils.readBoolean(parcel, header);
          break;
        case 2:
          secondFlag = ParcelUtils.readBoolean(parcel, header);
          break;
        case 3:
          thirdFlag = ParcelUtils.readBoolean(parcel, header);
          break;
        case 4:
          fourthFlag = ParcelUtils.readBoolean(parcel, header);
          break;
        case 5:
          fifthFlag = ParcelUtils.readBoolean(parcel, header);
          break;
        case 6:
          sixthFlag = ParcelUtils.readBoolean(parcel, header);
          break;
        default:
          // Unknown numbers are skipped rather than rejected, so a parcel that carries extra
          // fields still decodes.
          ParcelUtils.skipUnknownField(parcel, header);
          break;
      }
    }
    ParcelUtils.finishObject(parcel, encodeStart);
    return new SixFlagsParcel(firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, sixthFlag);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SixFlagsParcel[i];
  }
}
