package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Basic implementation of {@link android.os.IInterface} that can be subclassed.
 */
public class RemoteServiceProxy implements IInterface {
    public final IBinder binder;
    public final String interfaceDescriptor;

    public RemoteServiceProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * Obtain request parcel for this interface descriptor.
     */
    public final Parcel obtainRequestParcel() {
        final Parcel requestParcel = Parcel.obtain();
        // The interface token goes first so the receiving side can check the descriptor. Arguments
        // must be written after it.
        requestParcel.writeInterfaceToken(interfaceDescriptor);
        return requestParcel;
    }

    /**
     * Send the request parcel to the remote service.
     * At the end the provided request parcel and obtained response parcel will be recycled.
     *
     * @param transactionId Remote code transaction to perform
     * @param requestParcel Parcel with required args
     * @throws RemoteException If a {@link RemoteException} is thrown on the remote service
     *                         or occurred while performing the remote transaction.
     * @see #obtainRequestParcel()
     */
    public final void transactAndRead(int transactionId, Parcel requestParcel)
            throws RemoteException {
        final Parcel responseParcel = Parcel.obtain();
        try {
            // Flags 0 make a two-way call that waits for the reply.
            binder.transact(transactionId, requestParcel, responseParcel, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            responseParcel.readException();
        } finally {
            // Both parcels are recycled even when the call throws, so the caller must not use
            // requestParcel afterwards.
            requestParcel.recycle();
            responseParcel.recycle();
        }
    }
}
