/*
 * Holds an immutable key/value pair of strings that can be passed through a Parcel. writeToParcel
 * writes the key and then the value, and the Parcel constructor reads them in that same order, so
 * the two must change together. getPriority always returns 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StringPairParcelable implements PriorityProvider, Parcelable {

    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new Parcelable.Creator<StringPairParcelable>() {
        @Override
        public StringPairParcelable createFromParcel(final Parcel pin) {
            return new StringPairParcelable(pin);
        }

        @Override
        public StringPairParcelable[] newArray(final int size) {
            return new StringPairParcelable[size];
        }
    };

    private final String key;

    /**
     * May be null; Parcel.writeString and readString carry a null value across unchanged.
     */
    private final String value;

    /**
     * @param key key
     * @param value value
     */
    public StringPairParcelable(@NonNull final String key, @Nullable final String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * @return the key
     */
    @NonNull
    public String getKey() {
        return key;
    }

    /**
     * @return the value
     */
    @Nullable
    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only two strings are written and the parcel holds no file descriptors.
        return 0;
    }

    public StringPairParcelable(@NonNull final Parcel pin) {
        // The fields are read in the order writeToParcel wrote them; swapping these two lines
        // would swap key and value.
        this.key = pin.readString();
        this.value = pin.readString();
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
