/*
 * Holds an error code, an attempt count and an optional intent as a parcelable result. getStatus
 * reports success only when the attempt count is 0. writeToParcel stores the three values as
 * fields 1, 2 and 3, which CallResultCreator reads back.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

@ParcelClass
public final class CallResult extends AbstractSafeParcelable implements PendingStatus {
    public static final Parcelable.Creator<CallResult> CREATOR = new CallResultCreator();

    @ParcelVersionField
    public final int errorCode;

    @Nullable
    @ParcelField
    public Intent data;

    public CallResult() {
        // The default result has error code 2 and zero attempts, so getStatus reports success.
        this.errorCode = 2;
        this.attempts = 0;
        this.data = null;
    }

    @ParcelConstructor
    public CallResult(int i, int i2, @Nullable Intent intent) {
        this.errorCode = i;
        this.attempts = i2;
        this.data = intent;
    }

    @Override
    public final Status getStatus() {
        // Any nonzero count, for example 1, gives RESULT_CANCELED.
        return this.attempts == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The header opened here is closed after the last field so the object's total size can be
        // filled in. The field ids must match CallResultCreator.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        int i2 = this.errorCode;
        // The 4 matches the four bytes writeInt puts next.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(i2);
        int i3 = this.attempts;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(i3);
        ParcelWriter.writeParcelable(parcel, 3, this.data, i, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @ParcelField
    public int attempts;
}
