/*
 * Binder stub for the Play services settings-callbacks interface. It handles transaction code 1 by
 * reading a StatusResult from the parcel and delivering it to the held pending result.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.BasePendingResult;

public abstract class SettingsCallbacksStub extends BinderStub implements SettingsCallbacks
{
    public SettingsCallbacksStub()
    {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException
    {
        // Any other transaction code returns false, leaving it unhandled.
        if (n != 1) {
            return false;
        }
        final StatusResult result = ParcelableUtils.createFromParcel(parcel, StatusResult.CREATOR);
        // The cast requires every instance to be a SettingsCallbacksImpl.
        final SettingsCallbacksImpl callbacks = (SettingsCallbacksImpl) this;
        final BasePendingResult pendingResult = (com.google.android.gms.common.api.internal.b) callbacks.resultHolder;
        pendingResult.f(result);
        // Clearing the holder drops the reference once the result has been delivered.
        callbacks.resultHolder = null;
        return true;
    }
}
