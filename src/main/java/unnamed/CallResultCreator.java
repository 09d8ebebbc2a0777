/*
 * Rebuilds a CallResult from a parcel by reading tagged fields until the end position that the
 * object header gives. Fields may come in any order. A field that is absent keeps its default: 0
 * for both ints, null for the intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class CallResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelUtils.validateObjectHeader(parcel);
        int anInt = 0;
        int anInt2 = 0;
        Intent intent = null;
        while(parcel.dataPosition() < validateObjectHeader) {
            int position = parcel.readInt();
            // The low 16 bits of the field header are the field id; for example, a header word of
            // 0x00040002 masks to 2, which is read as the attempt count.
            int intType = position & 65535;
            if (intType != 1) {
                if (intType != 2) {
                    if (intType != 3) {
                        // Ids other than 1 to 3 are skipped rather than failing the read.
                        ParcelUtils.skipUnknownField(parcel, position);
                    } else {
                        intent = ParcelUtils.createParcelable(parcel, position, Intent.CREATOR);
                    }
                } else {
                    anInt2 = ParcelUtils.readInt(parcel, position);
                }
            } else {
                anInt = ParcelUtils.readInt(parcel, position);
            }
        }
        // Checks that reading stopped exactly at the end the header recorded.
        ParcelUtils.ensureAtEnd(parcel, validateObjectHeader);
        return new CallResult(anInt, anInt2, intent);
    }
    @Override
    public final Object[] newArray(int size) {
        return new CallResult[size];
    }
}
