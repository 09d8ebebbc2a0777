/*
 * Rebuilds a ContactRecord from a parcel. readHeader gives the position where the object's fields
 * end, and the loop reads one tagged field per pass until it reaches that position. Fields that
 * never appear keep their defaults (null, 0 or false). validateEnd then checks where the stream
 * stopped, and only after that is the record built. The nested UserAttribute and ContentParcel
 * values are read through their own CREATORs.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link ContactRecord} in the tagged layout its writeToParcel uses: fields 2 to 12.
 */
public final class ContactRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop ends only because each read or skip below moves dataPosition past its field, so
        // every case must consume its field.
        int end = ParcelUtils.readHeader(parcel);
        // These defaults survive when a field is absent: a parcel without field 6, for example,
        // yields enabled false and timestamp 0.
        String id = null;
        String name = null;
        UserAttribute address = null;
        long timestamp = 0L;
        boolean enabled = false;
        String description = null;
        ContentParcel origin = null;
        long originTime = 0L;
        ContentParcel destination = null;
        long destinationTime = 0L;
        ContentParcel route = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header are the field id; unknown ids are skipped.
            switch (0xffff & header) {
                // If an id appears twice, the later occurrence overwrites the earlier value.
                case 2:
                    id = ParcelUtils.readString(parcel, header);
                    break;
                case 3:
                    name = ParcelUtils.readString(parcel, header);
                    break;
                case 4:
                    address = (UserAttribute) ParcelUtils.readParcelable(parcel, header, UserAttribute.CREATOR);
                    break;
                case 5:
                    timestamp = ParcelUtils.readLong(parcel, header);
                    break;
                case 6:
                    enabled = ParcelUtils.readBoolean(parcel, header);
                    break;
                case 7:
                    description = ParcelUtils.readString(parcel, header);
                    break;
                case 8:
                    origin = (ContentParcel) ParcelUtils.readParcelable(parcel, header, ContentParcel.CREATOR);
                    break;
                case 9:
                    originTime = ParcelUtils.readLong(parcel, header);
                    break;
                case 10:
                    destination = (ContentParcel) ParcelUtils.readParcelable(parcel, header, ContentParcel.CREATOR);
                    break;
                case 11:
                    destinationTime = ParcelUtils.readLong(parcel, header);
                    break;
                case 12:
                    route = (ContentParcel) ParcelUtils.readParcelable(parcel, header, ContentParcel.CREATOR);
                    break;
                default:
                    ParcelUtils.skipField(parcel, header);
                    break;
            }
        }
        // This check runs after the loop, so a field that overran end is caught here rather than
        // inside a case.
        ParcelUtils.validateEnd(parcel, end);
        // Argument order follows the constructor, not the field ids, so reordering either side
        // silently swaps values of the same type.
        return new ContactRecord(id, name, address, timestamp, enabled, description,
                origin, originTime, destination, destinationTime, route);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as ContactRecord[] so that callers casting it to that type succeed.
        return new ContactRecord[size];
    }
}
