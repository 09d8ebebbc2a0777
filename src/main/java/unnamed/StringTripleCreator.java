/*
 * Rebuilds a ParcelableStrings from a Parcel of tagged string fields 1, 2 and 5, skipping any
 * other field id. Fields that are absent stay as empty strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringTripleCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = Parcels.validateObjectHeader(parcel);
		String str = "";
		String str2 = str;
		String str3 = str2;
		while (parcel.dataPosition() < end) {
			int readInt = parcel.readInt();
			int fieldId = 65535 & readInt;
			if (fieldId != 1) {
				if (fieldId != 2) {
					if (fieldId != 5) {
						Parcels.skipUnknownField(parcel, readInt);
					} else {
						str = Parcels.createString(parcel, readInt);
					}
				} else {
					str2 = Parcels.createString(parcel, readInt);
				}
			} else {
				str3 = Parcels.createString(parcel, readInt);
			}
		}
		Parcels.ensureAtEnd(parcel, end);
		// The constructor takes field 5 first, then field 1, then field 2.
		return new ParcelableStrings(str, str3, str2);
	}

	@Override
	public final Object[] newArray(int i) {
		return new ParcelableStrings[i];
	}
}
