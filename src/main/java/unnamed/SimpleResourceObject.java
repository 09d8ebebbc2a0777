/*
 * Parcelable holder for four strings describing a resource: the resource, its name, an optional
 * temporary name and its type. Constructors fill unset names with defaults, and writeToParcel and
 * the Parcel constructor move the fields in one fixed order so an instance survives being passed
 * through a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SimpleResourceObject implements Parcelable {

    /**
     * The {@link Creator} of this parcelable object
     */
    public static final Creator<SimpleResourceObject> CREATOR = new Creator() {
        @Override
        public SimpleResourceObject createFromParcel(Parcel in) {
            return new SimpleResourceObject(in);
        }

        @Override
        public SimpleResourceObject[] newArray(int size) {
            return new SimpleResourceObject[size];
        }
    };

    public String mResource;

    public String mResourceName;

    public String mTempResourceName;

    public String mType;

    public SimpleResourceObject(@NonNull String resource, @NonNull String type) {
        mResource = resource;
        // Without a name the resource name is empty while the temporary name is null, so the two
        // unset cases differ.
        mResourceName = "";
        mType = type;
        mTempResourceName = null;
    }

    public SimpleResourceObject(@NonNull String resource, @NonNull String resourceName, @NonNull String type) {
        mResource = resource;
        mResourceName = resourceName;
        mType = type;
        mTempResourceName = null;
    }

    public SimpleResourceObject(@NonNull String resource, @NonNull String resourceName, @Nullable String tempResourceName, @NonNull String type) {
        mResource = resource;
        mResourceName = resourceName;
        mType = type;
        mTempResourceName = tempResourceName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Creates an instance based on the info of the provided {@link Parcel}
     */
    public SimpleResourceObject(Parcel in) {
        // Reads must follow writeToParcel's order of resource, name, temporary name, type;
        // changing one side alone shifts every field.
        mResource = in.readString();
        mResourceName = in.readString();
        mTempResourceName = in.readString();
        mType = in.readString();
    }

    @Override
    public String toString() {
        // Prints every field, with null fields appearing as the text null.
        return "SimpleResourceObject{" +
                "mResource='" + mResource + '\'' +
                ", mResourceName='" + mResourceName + '\'' +
                ", mTempResourceName='" + mTempResourceName + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResource);
        dest.writeString(mResourceName);
        dest.writeString(mTempResourceName);
        dest.writeString(mType);
    }
}
