package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

import androidx.annotation.RestrictTo;

/**
 * A parcelable callback for delivering results back to the caller through an
 * {@code IResultReceiver} binder. Override {@link #deliverResult(int, android.os.Bundle)}
 * to process the result.
 */
@SuppressLint("BanParcelableUsage")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ResultReceiverParcelable implements Parcelable {

    public static final Creator<ResultReceiverParcelable> CREATOR =
            new Creator<ResultReceiverParcelable>() {
                public ResultReceiverParcelable createFromParcel(Parcel parcel) {
                    return new ResultReceiverParcelable(parcel);
                }

                public ResultReceiverParcelable[] newArray(int size) {
                    return new ResultReceiverParcelable[size];
                }
            };

    public IResultReceiver resultReceiver;

    /** Local binder that forwards received results to {@link #deliverResult(int, Bundle)}. */
    public class LocalReceiver extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            // Runs on the sender's thread for in-process sends and on a binder thread for remote
            // ones.
            ResultReceiverParcelable.this.deliverResult(resultCode, resultData);
        }
    }

    /**
     * A null binder in the parcel leaves no receiver, so every later send is dropped.
     */
    public ResultReceiverParcelable(Parcel in) {
        IBinder binder = in.readStrongBinder();
        IResultReceiver receiver;
        if (binder == null) {
            receiver = null;
        } else {
            // A binder from this process returns its local object and is called directly;
            // otherwise calls go through a proxy to the other process.
            receiver = IResultReceiver.Stub.asInterface(binder);
        }
        resultReceiver = receiver;
    }

    /**
     * Dispatches a result to the receiver, if there is one.
     *
     * @param resultCode  Arbitrary result code associated with the callback
     * @param resultData  Additional result data delivered back to the caller (if any)
     */
    public void send(int resultCode, Bundle resultData) {
        // Without a receiver, because this object was never parceled or was read with a null
        // binder, results are silently lost.
        if (resultReceiver != null) {
            try {
                resultReceiver.send(resultCode, resultData);
            } catch (RemoteException ignored) {
                // The remote side can no longer be reached; the result is dropped.
            }
        }
    }

    /**
     * Override to handle results dispatched through the local receiver.
     *
     * @param resultCode  The result code provided by the sender
     * @param resultData  The result data provided by the sender
     */
    public void deliverResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Creates the local receiver on first write, under the lock so concurrent writes share one
        // binder. After that, send reaches deliverResult in this process.
        synchronized (this) {
            if (resultReceiver == null) {
                resultReceiver = new ResultReceiverParcelable.LocalReceiver();
            }
            out.writeStrongBinder(resultReceiver.asBinder());
        }
    }
}
