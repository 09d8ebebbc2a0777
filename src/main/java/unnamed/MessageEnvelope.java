/*
 * Parcelable holder for a Bundle, a NamedVersion array and a status code. They are written as
 * fields 1 to 3 of a safe-parcel object, and CREATOR is the matching reader.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@ParcelClass
public final class MessageEnvelope extends AbstractSafeParcelable {

    public static final Parcelable.Creator<MessageEnvelope> CREATOR = new ParcelableBundleCreator();
    @ParcelField
    public Bundle extras;
    @ParcelField
    public NamedVersion[] items;
    @ParcelField
    public int statusCode;

    public MessageEnvelope() {
    }

    @ParcelConstructor
    public MessageEnvelope(Bundle extras, NamedVersion[] items, int statusCode) {
        this.extras = extras;
        this.items = items;
        this.statusCode = statusCode;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is kept so finishObjectHeader can close the object after all three
        // fields are written.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.extras, false);
        ParcelWriter.writeParcelableArray(parcel, 2, this.items, flags, false);
        int statusCode = this.statusCode;
        // Field 3 is written by hand: a header for id 3 with length 4, matching one int, followed
        // by the value itself.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(statusCode);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
