/*
 * Parcelable result that wraps a Status and an optional SixFlagsParcel and reports the Status
 * through PendingStatus. writeToParcel writes them as fields 1 and 2 inside an object header, and
 * the nested creator reads those ids back and builds a result through the two-argument
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

@ParcelClass
@PlainMarker
public final class StatusResult extends SafeParcelBase implements PendingStatus {
    public static final Parcelable.Creator<StatusResult> CREATOR;
    @ParcelField
    public final Status status;
    @ParcelField
    public final SixFlagsParcel data;

    static {
        CREATOR = new StatusResultCreator();
    }

    /**
     * Status-only form; data stays null.
     */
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
        // Every field write goes between beginObjectHeader and finishObjectHeader, which takes
        // back the value begin returned.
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

    /**
     * Rebuilds a StatusResult from a parcel: field 1 is the Status, field 2 the SixFlagsParcel
     * data (the ids writeToParcel writes). Other fields are skipped; a missing field stays null.
     */
    public static final class StatusResultCreator implements Parcelable.Creator<StatusResult> {
        @Override
        public final StatusResult createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeaderEnd(parcel);
            Status status = null;
            SixFlagsParcel data = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // Only the low 16 bits of the header name the field: a header of 0x00040002
                // selects field 2.
                int field = 65535 & header;
                if (field == 1) {
                    status = ParcelUtils.readParcelable(parcel, header, Status.CREATOR);
                } else if (field == 2) {
                    data = ParcelUtils.readParcelable(parcel, header, SixFlagsParcel.CREATOR);
                } else {
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    ParcelUtils.skipField(parcel, header);
                }
            }
            // Checks after the loop that reading stopped at the end given by the header.
            ParcelUtils.ensureAtEnd(parcel, end);
            return new StatusResult(status, data);
        }

        @Override
        public final StatusResult[] newArray(int size) {
            return new StatusResult[size];
        }
    }
}
