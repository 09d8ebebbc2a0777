/*
 * A contact group with a key, label, id, flags and a member list, which can be written to and read
 * from an Android Parcel. Groups sort by key alone, while equals and hashCode use name and key, so
 * label, id, flags and members never affect equality.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ContactGroup implements Parcelable, Comparable {
    public ContactGroup(@NonNull String key, @NonNull String label, long id, @NonNull String name) {
        members = new ArrayList<>();
        this.name = name;
        this.key = key;
        this.label = label;
        this.id = id;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show up in
     * the group.
     */
    public ContactGroup(@NonNull String key, @NonNull String label, long id, @NonNull String name, @NonNull List<ExpiringParcelable> members) {
        this.name = name;
        this.key = key;
        this.label = label;
        this.id = id;
        this.members = members;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // The cast is unchecked, so comparing with any other type throws ClassCastException.
        ContactGroup that = (ContactGroup) o;
        return this.key.compareTo(that.key);
    }

    public String label;
    public String name;

    public String key;
    public final long id;
    public List<ExpiringParcelable> members; // members of the group

    /**
     * Neither constructor that takes arguments sets flags, so it starts at 0 unless it is assigned
     * or read from a parcel.
     */
    public int flags;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactGroup that = (ContactGroup) o;

        if (!name.equals(that.name)) return false;
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ContactGroup(Parcel): members, name, key,
        // label, id, flags. The flags argument belongs to Parcelable and is not written; the field
        // is written.
        dest.writeTypedList(members);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(label);
        dest.writeLong(id);
        dest.writeInt(this.flags);
    }

    public static final Creator<ContactGroup> CREATOR = new Creator<ContactGroup>() {
        @Override
        public ContactGroup createFromParcel(Parcel in) {
            return new ContactGroup(in);
        }

        @Override
        public ContactGroup[] newArray(int size) {
            return new ContactGroup[size];
        }
    };

    public ContactGroup(@NonNull Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them, so any change to one
        // side must also be made to the other.
        this.members = in.createTypedArrayList(ExpiringParcelable.CREATOR);
        this.name = in.readString();
        this.key = in.readString();
        this.label = in.readString();
        this.id = in.readLong();
        this.flags = in.readInt();
    }

}
