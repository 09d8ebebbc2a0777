/*
 * Rebuilds a Cap from a parcel by reading header ints up to the end position returned by
 * validateObjectHeader. Field 2 fills the type, field 3 a binder wrapped as a BitmapDescriptor,
 * and field 4 a Float, while every other field is skipped.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelUtils.validateObjectHeader(parcel);
		Float refWidth = null;
		BitmapDescriptor wrapper = null;
		int type = 0;
		IBinder binder = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header; the full header is still passed to
			// the readers.
			int parcelFieldId = 0xffff & header;
			switch (parcelFieldId) {
			case 2:
				type = ParcelUtils.readInt(parcel, header);
				break;
			case 3:
				binder = ParcelUtils.readIBinder(parcel, header);
				break;
			case 4:
				refWidth = ParcelUtils.readFloatObject(parcel, header);
				break;
			default:
				ParcelUtils.skipUnknownField(parcel, header);
				break;
			}
		}
		ParcelUtils.ensureAtEnd(parcel, end);
		// Without field 3 the Cap gets a null BitmapDescriptor; an absent type stays 0 and an
		// absent refWidth stays null.
		if (binder != null) {
			wrapper = new BitmapDescriptor(IObjectWrapper.Stub.asInterface(binder));
		}
		return new Cap(type, wrapper, refWidth);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Cap[size];
	}
}
