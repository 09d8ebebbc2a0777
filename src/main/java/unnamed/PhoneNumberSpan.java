package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Parcelable object that holds a {@link String}, integer values and a {@link PhoneNumber}.
 *
 */
public final class PhoneNumberSpan extends UrlSpan {

    public PhoneNumber payload;

    /**
     * Creates a Parcelable object holding the given values.
     *
     * @param itemState The string value
     * @param phoneNumber The payload containing the phone number
     */
    public PhoneNumberSpan(@NonNull String itemState, @NonNull PhoneNumber phoneNumber, int x, int y) {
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
    public static final Parcelable.Creator<PhoneNumberSpan> CREATOR = new Parcelable.Creator<PhoneNumberSpan>() {
        @Override
        public PhoneNumberSpan createFromParcel(Parcel in) {
            // The token is not used by this constructor.
            return new PhoneNumberSpan(in, null);
        }

        @Override
        public PhoneNumberSpan[] newArray(int size) {
            return new PhoneNumberSpan[size];
        }
    };

    public PhoneNumberSpan(Parcel in, ParcelCreatorToken token) {
        super(in);
        // The class loader is needed so readParcelable can find PhoneNumber.
        payload = in.readParcelable(PhoneNumber.class.getClassLoader());
    }
}
