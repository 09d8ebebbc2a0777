/*
 * Parcelable result holding one Status. writeToParcel stores the Status as field 1 inside an
 * object header, and the static block assigns CREATOR a StatusCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

@ParcelClass
@PlainMarker
public final class StatusResult2 extends AbstractSafeParcelable
        implements PendingStatus {
    public static final Parcelable.Creator<StatusResult2> CREATOR;
    @ParcelField
    public final Status status;

    static {
        // Builds an instance whose reference is dropped, before CREATOR is assigned.
        new StatusResult2(Status.RESULT_SUCCESS);
        CREATOR = new StatusCreator();
    }

    @ParcelConstructor
    public StatusResult2(Status status) {
        this.status = status;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The returned header position is passed to finishObjectHeader, which closes the object
        // after field 1 is written.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, status, n, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @Override
    public final Status getStatus() {
        return status;
    }
}
