/*
 * Rebuilds a ParcelableResultList from a parcel laid out as tagged fields. Fields 1, 2 and 3 carry
 * the status, the coded-message list and a string, and any field that is absent keeps its default
 * value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        ResultStatus status = ParcelableResultList.DEFAULT_STATUS;
        List items = ParcelableResultList.EMPTY_ITEMS;
        String str = null;
        // Reads fields until the end offset from the object header, so field order does not matter
        // and a repeated field keeps its last value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header int pick the field, and the whole int is passed on so
            // that the reader can take its length.
            switch (65535 & readInt) {
                case 1:
                    status = ParcelUtils.createParcelable(parcel, readInt, ResultStatus.CREATOR);
                    break;
                case 2:
                    items = ParcelUtils.createTypedList(parcel, readInt, CodedMessage.CREATOR);
                    break;
                case 3:
                    str = ParcelUtils.createString(parcel, readInt);
                    break;
                default:
                    // Unknown fields are skipped, which keeps parsing aligned with newer writers.
                    ParcelUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end offset.
        ParcelUtils.ensureAtEnd(parcel, end);
        return new ParcelableResultList(status, items, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableResultList[i];
    }
}
