/*
 * Parcelable holder for a shared URI with a name, a label and a line type. Identity and hashing
 * depend only on the URI. Reading from a parcel must follow the same field order as writing, and
 * CREATOR uses that order to rebuild items.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

public class SharedUriItem implements Parcelable {
    
    public static final Creator<SharedUriItem> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new SharedUriItem(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new SharedUriItem[size];
        }
    };
    
    public URI uri;
    
    public String name;
    
    public String label;
    
    @LineType
    public int type;

    private SharedUriItem(Parcel parcel) {
        // Fields are read in the order writeToParcel writes them: uri, name, label, then type.
        uri = (URI) parcel.readSerializable();
        name = parcel.readString();
        label = parcel.readString();
        type = parcel.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SharedUriItem)) {
            return false;
        }
        // Name, label and type do not count, so two items with equal URIs are equal.
        return uri.equals(((SharedUriItem) obj).uri);
    }
    
    @Override
    public int hashCode() {
        // Only uri counts, matching equals; a null uri counts as 0.
        return uri != null ? uri.hashCode() : 0;
    }
    
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Changing this order requires the same change in the parcel constructor.
        dest.writeSerializable(this.uri);
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeInt(this.type);
    }
}
