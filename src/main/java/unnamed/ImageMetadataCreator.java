/*
 * Rebuilds a ParcelableRecord from a parcel laid out as tagged fields. It reads a header that
 * bounds the object, then walks field headers until that bound and stores each value by field id.
 * Finally it builds the record from all eighteen values. Fields that are missing keep their
 * defaults, so the record is complete even when the writer sent only some fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageMetadataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// end is the parcel position where this object's fields stop, and the loop below reads
		// until dataPosition reaches it.
		int end = ParcelUtils.readHeader(parcel);
		long long6 = 0L;
		long long7 = 0L;
		long long13 = 0L;
		long long14 = 0L;
		String string2 = null;
		String string3 = null;
		String string4 = null;
		String string5 = null;
		String string8 = null;
		String string12 = null;
		String string19 = null;
		// Default for field 11 when it is absent: the smallest int value widened to a long.
		long long11 = -2147483648L;
		// Fields 9, 16 and 17 default to true. Every other flag defaults to false, numbers to zero
		// and strings to null.
		boolean flag9 = true;
		boolean flag10 = false;
		int int15 = 0;
		boolean flag16 = true;
		boolean flag17 = true;
		boolean flag18 = false;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The low 16 bits of each header select the field. The full header is passed on to the
			// typed reader.
			switch (header & 0xffff) {
				case 2: {
					// A field id that appears twice is read twice, and the later value overwrites
					// the earlier one.
					string2 = ParcelUtils.readString(parcel, header);
					break;
				}
				case 3: {
					string3 = ParcelUtils.readString(parcel, header);
					break;
				}
				case 4: {
					string4 = ParcelUtils.readString(parcel, header);
					break;
				}
				case 5: {
					string5 = ParcelUtils.readString(parcel, header);
					break;
				}
				case 6: {
					long6 = ParcelUtils.readLong(parcel, header);
					break;
				}
				case 7: {
					long7 = ParcelUtils.readLong(parcel, header);
					break;
				}
				case 8: {
					string8 = ParcelUtils.readString(parcel, header);
					break;
				}
				case 9: {
					flag9 = ParcelUtils.readBoolean(parcel, header);
					break;
				}
				case 10: {
					flag10 = ParcelUtils.readBoolean(parcel, header);
					break;
				}
				case 11: {
					long11 = ParcelUtils.readLong(parcel, header);
					break;
				}
				case 12: {
					string12 = ParcelUtils.readString(parcel, header);
					break;
				}
				case 13: {
					long13 = ParcelUtils.readLong(parcel, header);
					break;
				}
				case 14: {
					long14 = ParcelUtils.readLong(parcel, header);
					break;
				}
				case 15: {
					int15 = ParcelUtils.readInt(parcel, header);
					break;
				}
				case 16: {
					flag16 = ParcelUtils.readBoolean(parcel, header);
					break;
				}
				case 17: {
					flag17 = ParcelUtils.readBoolean(parcel, header);
					break;
				}
				case 18: {
					flag18 = ParcelUtils.readBoolean(parcel, header);
					break;
				}
				case 19: {
					string19 = ParcelUtils.readString(parcel, header);
					break;
				}
				default: {
					// Unknown ids are skipped rather than rejected, so parcels carrying extra
					// fields still decode.
					ParcelUtils.skipUnknownField(parcel, header);
				}
			}
		}
		// Called after the loop with the same end position returned by readHeader.
		ParcelUtils.finishHeader(parcel, end);
		return new ParcelableRecord(string2, string3, string4, string5, long6, long7, string8, flag9, flag10, long11, string12, long13, long14, int15, flag16, flag17, flag18, string19);
	}

	@Override
	public final Object[] newArray(int size) {
		// The array's element type is ParcelableRecord, matching what createFromParcel returns.
		return new ParcelableRecord[size];
	}
}
