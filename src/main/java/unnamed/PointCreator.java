/*
 * Parcelable creator that reads a FloatPoint field by field: field 2 fills the first float, field
 * 3 the second, other fields are skipped, and a missing field stays 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PointCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        float first = 0.0f;
        float second = first;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header name the field, while the whole header goes to
            // ParcelUtils so it can read or skip the value.
            int fieldId = 65535 & header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    ParcelUtils.skipField(parcel, header);
                } else {
                    second = ParcelUtils.readFloat(parcel, header);
                }
            } else {
                first = ParcelUtils.readFloat(parcel, header);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new FloatPoint(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FloatPoint[size];
    }
}
