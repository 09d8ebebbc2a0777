/*
 * Wraps a version code and an AccountInfo so they can be written to a Parcel as one header-framed
 * object, with CREATOR used to read them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Simple wrapper around an {@link AccountInfo} that implements {@link Parcelable}. */
@ParcelClass
public final class ParcelableHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableHolder> CREATOR =
            new ParcelableHolderCreator();

    @ParcelVersionField
    public final int code;
    @ParcelField
    public final AccountInfo payload;

    @ParcelConstructor
    public ParcelableHolder(final int code, final AccountInfo payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        final int begin = ParcelWriter.beginObjectHeader(dest, 20293);
        // Field 1 is declared with length 4, the size of the int code written right after it.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(code);
        ParcelWriter.writeParcelable(dest, 2, payload, flags, false);
        ParcelWriter.finishObjectHeader(dest, begin);
    }

    /**
     * Convenience constructor that fixes the code at 1.
     */
    public ParcelableHolder(final AccountInfo X509Cert) {
        this.code = 1;
        this.payload = X509Cert;
    }
}
