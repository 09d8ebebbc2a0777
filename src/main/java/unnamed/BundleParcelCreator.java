/*
 * Rebuilds a DataBundle from a Parcel written as header-delimited fields. It reads fields up to
 * the header's end position, keeps the bundle found in field 2 and skips every other field.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelUtils.readHeader(parcel);
        Bundle bundle = null;
        // Each field starts with an int whose low 16 bits (readInt & 65535) give the field number,
        // and the loop stops at the end position that readHeader returned.
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            if ((readInt & 65535) != 2) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                // If field 2 appears more than once the last one wins, and if it never appears the
                // DataBundle gets null.
                bundle = ParcelUtils.readBundleField(parcel, readInt);
            }
        }
        ParcelUtils.finishHeader(parcel, readHeader);
        return new DataBundle(bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DataBundle[i];
    }
}
