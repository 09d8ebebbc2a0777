/*
 * Receives incoming Binder transactions for a callback interface named by the descriptor given at
 * construction. onTransact lets the base Binder handle system codes above 0xFFFFFF and checks the
 * interface token on the rest, then dispatches by code. Code 1 reads a Status and forwards it to
 * this object's bridge, and unknown codes return false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public class StatusCallbackStub extends Binder implements IInterface {
	/**
	 * Registers this object as the local implementation for the descriptor, so queryLocalInterface
	 * with that descriptor returns it in-process.
	 */
	public StatusCallbackStub(final String descriptor) {
		attachInterface(this, descriptor);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
			throws RemoteException {
		// Codes above 0xFFFFFF are system transactions. When the base class does not handle one,
		// it still falls into the switch and reaches the default false.
		if (code > 0xFFFFFF) {
			final boolean handled = super.onTransact(code, data, reply, flags);
			if (handled) return true;
		} else {
			// Reads and checks the interface token the caller wrote first; a mismatch throws
			// SecurityException before any argument is read.
			data.enforceInterface(this.getInterfaceDescriptor());
		}

        // The cast runs before the switch, so this object must be a StatusCallbackBase, and a
        // BridgeHolder for code 1, or the call fails with ClassCastException.
        final StatusCallbackBase stub = (StatusCallbackBase) this;
        switch (code) {
            case 1: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                final BridgeHolder bridgeHolder = (BridgeHolder) stub;
                bridgeHolder.bridge.onStatus(status);
                return true;
            }
            case 2: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);

                throw new UnsupportedOperationException();
            }
            case 3: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                final long value = data.readLong();

                throw new UnsupportedOperationException();
            }
            case 4: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);

                throw new UnsupportedOperationException();
            }
            case 5: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                final long value = data.readLong();

                throw new UnsupportedOperationException();
            }
            case 6: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                final ParcelableItem[] items = data.createTypedArray(ParcelableItem.CREATOR);

                throw new UnsupportedOperationException();
            }
            case 7: {
                final DataHolder dataHolder = ParcelReader.readParcelable(data, DataHolder.CREATOR);

                throw new UnsupportedOperationException();
            }
            case 8: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                final ResultData resultData = ParcelReader.readParcelable(data, ResultData.CREATOR);

                throw new UnsupportedOperationException();
            }
            case 9: {
                final Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                final ResultData resultData = ParcelReader.readParcelable(data, ResultData.CREATOR);

                throw new UnsupportedOperationException();
            }
            default:
                return false;
        }
	}
}
