package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Parcelable object that holds a {@link String}, integer values and a {@link PhoneNumber}.
 *
 */
public final class ParcelableItem2 extends UrlSpan {

    public PhoneNumber payload;

    /**
     * Creates a Parcelable object holding the given values.
     *
     * @param itemState The string value
     * @param phoneNumber The payload containing the phone number
     */
    public ParcelableItem2(@NonNull String itemState, @NonNull PhoneNumber phoneNumber, int x, int y) {
        // Base fields hold the string and both ints.
        super(itemState, x, y, 8);
        payload = phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order of the Parcel constructor: base fields from
        // super(in) first, then payload.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(payload, flags);
    }

    /**
     * Required field that makes Parcelables from a Parcel
     */
    public static final Parcelable.Creator<ParcelableItem2> CREATOR = new Parcelable.Creator<ParcelableItem2>() {
        @Override
        public ParcelableItem2 createFromParcel(Parcel in) {
            // The token is not used by this constructor.
            return new ParcelableItem2(in, null);
        }

        @Override
        public ParcelableItem2[] newArray(int size) {
            return new ParcelableItem2[size];
        }
    };

    public ParcelableItem2(Parcel in, ParcelCreatorToken token) {
        super(in);
        // The class loader is needed so readParcelable can find PhoneNumber.
        payload = in.readParcelable(PhoneNumber.class.getClassLoader());
    }
}
