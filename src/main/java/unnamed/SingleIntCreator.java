/*
 * Rebuilds a SingleInt from a safe-parcel. It reads field headers until the object's end position,
 * keeps field 2 as the int, skips every other field, and checks that the end was reached exactly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SingleIntCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int v = SafeParcelReader.validateObjectHeader(parcel);
      // Stays 0 when field 2 is absent.
      int val = 0;

    while (parcel.dataPosition() < v) {
        int header = parcel.readInt();
        // the low 16 bits of the header hold the field id
        switch (header & 0xffff) {
        case 2:
          val = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
        }
    }
    SafeParcelReader.ensureAtEnd(parcel, v);
    return new SingleInt(val);
  }

  @Override
  public final Object[] newArray(int size) { return new SingleInt[size];}
}
