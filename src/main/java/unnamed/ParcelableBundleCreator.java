/*
 * Rebuilds a MessageEnvelope from a Parcel by reading tagged fields, up to the end position taken
 * from the object header, and passing the three collected values to the envelope's constructor.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        // end marks where this object's data stops; the loop reads headers and fields only while
        // the position is below it.
        int end = ParcelUtils.validateObjectHeader(p);
        Bundle bundle = null;
        NamedVersion[] envelopeVersionArray = null;
        // Fields absent from the parcel keep these defaults: a null bundle, a null version array
        // and version 0.
        int envelopeVersion = 0;
        while (p.dataPosition() < end) {
            int header = p.readInt();
            // the lower 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 1:
                    bundle = ParcelUtils.createBundle(p, header);
                    continue;
                case 2:
                    envelopeVersionArray = ParcelUtils.createTypedArray(p, header, NamedVersion.CREATOR);
                    continue;
                case 3:
                    envelopeVersion = ParcelUtils.readInt(p, header);
                    continue;
                default:
                    // Unknown field ids are skipped using their header, so a parcel carrying extra
                    // fields can still be read.
                    ParcelUtils.skipUnknownField(p, header);
                    continue;
            }
        }

        ParcelUtils.ensureAtEnd(p, end);
        return new MessageEnvelope(bundle, envelopeVersionArray, envelopeVersion);
    }

    /**
     * Generate an array of MessageEnvelope
     *
     * @param size array size
     * @return MessageEnvelope[]
     */
    @Override
    public final Object[] newArray(int size) {
        return new MessageEnvelope[size];
    }

}
