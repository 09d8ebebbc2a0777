/*
 * Rebuilds a Scope from a Parcel by reading field headers up to the object's end. Field 1 is the
 * version code, field 2 the scope string, and any other field is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator
{ 
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelUtils.validateObjectHeader(parcel);
		// A field that is absent stays null or 0 in the built Scope.
		String scopeUri = null;
		int versionCode = 0;
		while(parcel.dataPosition() < end) 
		{
			int header = parcel.readInt();
			// the field id is in the low 16 bits of the header
			switch((char)header) {
				case 1: 
				{
					versionCode = ParcelUtils.readInt(parcel, header);
					continue;
				}
				case 2: 
				{
					scopeUri = ParcelUtils.createString(parcel, header);
					continue;
				}
				default: 
				{
					// Skipping the body of an unknown field keeps the next header read aligned.
					ParcelUtils.skipUnknownField(parcel, header);
					continue;
				}
			}
		}

		// ensureAtEnd checks that reading ended exactly at the end the object header gave.
		ParcelUtils.ensureAtEnd(parcel, end);
		return new Scope(versionCode, scopeUri);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Scope[size];
	}
}
