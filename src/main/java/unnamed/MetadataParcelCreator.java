/*
 * Rebuilds a UserAttribute from a Parcel laid out as tagged fields. The object header gives the
 * end position. Each field then starts with an int whose low 16 bits name the field, and the loop
 * reads known fields into locals and skips unknown ones. A final check confirms reading stopped at
 * the end before the constructor runs. Absent fields keep their defaults: null for objects and 0
 * for version and timestamp.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MetadataParcelCreator implements Parcelable.Creator {

    public MetadataParcelCreator() {
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserAttribute[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String name = null;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        long timestamp = 0L;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masks off the high bits to get the field id; for example, a header of 0x00100004
            // selects field 4.
            switch (0xffff & header) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;

                case 2:
                    name = ParcelReader.readString(parcel, header);
                    break;

                case 3:
                    timestamp = ParcelReader.readLong(parcel, header);
                    break;

                case 4: {
                    // Fields 4 and 8 are nullable: a size of 0 yields null, otherwise checkSize is
                    // given the expected width of 8 bytes before the long or double is read
                    // directly.
                    int size = ParcelReader.readSize(parcel, header);
                    if (size == 0) {
                        longValue = null;
                        break;
                    }
                    ParcelReader.checkSize(parcel, size, 8);
                    longValue = parcel.readLong();
                    break;
                }

                case 5:
                    floatValue = ParcelReader.readFloatObject(parcel, header);
                    break;

                case 6:
                    stringValue = ParcelReader.readString(parcel, header);
                    break;

                case 7:
                    origin = ParcelReader.readString(parcel, header);
                    break;

                case 8: {
                    int size = ParcelReader.readSize(parcel, header);
                    if (size == 0) {
                        doubleValue = null;
                        break;
                    }
                    ParcelReader.checkSize(parcel, size, 8);
                    doubleValue = parcel.readDouble();
                    break;
                }

                // Unknown ids are skipped, so a parcel carrying extra fields still decodes.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that the position after the loop matches the end read from the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new UserAttribute(version, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }
}
