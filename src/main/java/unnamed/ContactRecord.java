/*
 * Parcelable record with an id, name, address, enabled flag, description and three content
 * parcels, where origin and destination each carry a time. Fields are public and mutable.
 * writeToParcel emits tagged fields inside an object header, and CREATOR builds records back from
 * parcels.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@ParcelClass
public final class ContactRecord extends AbstractSafeParcelable {
    @ParcelField
    public String id;

    @ParcelField
    public String name;

    @ParcelField
    public UserAttribute address;

    @ParcelField
    public long timestamp;

    @ParcelField
    public boolean enabled;

    @ParcelField
    public String description;

    @ParcelField
    public ContentParcel origin;

    @ParcelField
    public long originTime;

    @ParcelField
    public ContentParcel destination;

    @ParcelField
    public long destinationTime;

    @ParcelField
    public ContentParcel route;

    /**
     * Android looks this static field up by name when unparceling a ContactRecord.
     */
    public static final Parcelable.Creator<ContactRecord> CREATOR = new ContactRecordCreator();

    @ParcelConstructor
    public ContactRecord(String id, String name, UserAttribute address,
                         long timestamp, boolean enabled, String description,
                         ContentParcel origin, long originTime, ContentParcel destination,
                         long destinationTime, ContentParcel route) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.description = description;
        this.origin = origin;
        this.originTime = originTime;
        this.destination = destination;
        this.destinationTime = destinationTime;
        this.route = route;
    }

    /**
     * Shallow copy: the address and the three content parcels are shared with other, so a change
     * to one of those objects shows in both records.
     */
    public ContactRecord(ContactRecord other) {
        this.id = other.id;
        this.name = other.name;
        this.address = other.address;
        this.timestamp = other.timestamp;
        this.enabled = other.enabled;
        this.description = other.description;
        this.origin = other.origin;
        this.originTime = other.originTime;
        this.destination = other.destination;
        this.destinationTime = other.destinationTime;
        this.route = other.route;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position is kept so finishObjectHeader can complete the header after all
        // fields are written.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each field has its own id, from 2 for id up to 12 for route in declaration order;
        // readers depend on these ids staying stable.
        ParcelWriter.writeString(parcel, 2, this.id, false);
        ParcelWriter.writeString(parcel, 3, this.name, false);
        ParcelWriter.writeParcelable(parcel, 4, this.address, flags, false);
        // Primitives get an explicit header with their byte size, 8 for each long, followed by the
        // raw value.
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.timestamp);
        ParcelWriter.writeHeader(parcel, 6, 4);
        // The boolean is stored as a 4-byte int, 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 7, this.description, false);
        ParcelWriter.writeParcelable(parcel, 8, this.origin, flags, false);
        ParcelWriter.writeHeader(parcel, 9, 8);
        parcel.writeLong(this.originTime);
        ParcelWriter.writeParcelable(parcel, 10, this.destination, flags, false);
        ParcelWriter.writeHeader(parcel, 11, 8);
        parcel.writeLong(this.destinationTime);
        ParcelWriter.writeParcelable(parcel, 12, this.route, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
