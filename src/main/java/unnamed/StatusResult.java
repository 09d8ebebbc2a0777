package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * A parcelable result that holds a Status and optional data. The single-argument constructor
 * leaves data null.
 */
@ParcelClass
@PlainMarker
public final class StatusResult extends SafeParcelBase implements PendingStatus {
    public static final Parcelable.Creator<StatusResult> CREATOR;
    @ParcelField
    public final Status status;
    @ParcelField
    public final SixFlagsParcel data;

    static {
        // Parcelable requires a static CREATOR to rebuild instances from a Parcel.
        CREATOR = new StatusResultCreator();
    }

    public StatusResult(Status status) {
        this.status = status;
        this.data = null;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel device, int i) {
        // Fields are written under ids 1 and 2 inside an object header. The reading side must use
        // the same ids.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(device, 20293);
        ParcelWriter.writeParcelable(device, 1, this.status, i, false);
        ParcelWriter.writeParcelable(device, 2, this.data, i, false);
        ParcelWriter.finishObjectHeader(device, beginObjectHeader);
    }

    @ParcelConstructor
    public StatusResult(Status status, SixFlagsParcel dataHolder) {
        this.status = status;
        this.data = dataHolder;
    }
}
