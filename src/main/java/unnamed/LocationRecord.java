/*
 * Writes a status, a result and two ids to a parcel in a tagged layout. Inside an object header,
 * each value follows a header that gives its field number and byte size. Fields 1 to 4 are written
 * in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status, result and two ids, as RequestParcelCreator reads them: fields 1 to 4 in ParcelWriter's
 * tagged layout.
 */
@ParcelClass
public final class LocationRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRecord> CREATOR = new RequestParcelCreator();

    @ParcelField
    public final int status;
    @ParcelField
    public final int result;
    @ParcelField
    public final long firstId;
    @ParcelField
    public final long secondId;

    @ParcelConstructor
    public LocationRecord(int status, int result, long firstId, long secondId) {
        this.status = status;
        this.result = result;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned start position is passed to finishObjectHeader so it can close the object.
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        // Size 4 for each int field and 8 for each long field, matching the write that follows.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(status);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(result);
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeLong(firstId);
        ParcelWriter.writeHeader(dest, 4, 8);
        dest.writeLong(secondId);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
