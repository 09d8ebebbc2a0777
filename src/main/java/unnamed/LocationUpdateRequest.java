/*
 * Parcelable request carrying a priority, a location request list and two optional binder
 * callbacks. The constructor is used when unparcelling and turns each raw IBinder into a typed
 * interface: the local object when the binder lives in this process, otherwise a proxy wrapping
 * the binder. writeToParcel does the reverse, writing fields 1 to 4 inside an object header. Each
 * callback is written back as its binder, or as null when absent.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@ParcelClass
public final class LocationUpdateRequest extends AbstractSafeParcelable {

    @ParcelField
    public ParcelableResultList locationRequest;

    @ParcelField
    public DeviceOrientationListener orientationListener;

    @ParcelField
    public FusedLocationProviderCallback fusedLocationCallback;

    @ParcelField
    public int priority;

    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new LocationUpdateRequestCreator();

    @ParcelConstructor
    public LocationUpdateRequest(
        int priority, ParcelableResultList locationRequest, IBinder orientationBinder, IBinder callbackBinder) {
        DeviceOrientationListener deviceOrientationListener;
        FusedLocationProviderCallback fusedLocationProviderCallback = null;
        this.priority = priority;
        this.locationRequest = locationRequest;
        // A null binder leaves the listener null, and writeToParcel then writes a null binder for
        // field 3.
        if (orientationBinder == null) {
            deviceOrientationListener = null;
        } else {
            // queryLocalInterface returns the in-process implementation only when the binder
            // belongs to this process; otherwise a proxy is built to forward calls over the
            // binder.
            IInterface localInterface = orientationBinder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
            deviceOrientationListener = localInterface instanceof DeviceOrientationListener
                ? (DeviceOrientationListener) localInterface : new DeviceOrientationListenerProxy(orientationBinder);
        }
        this.orientationListener = deviceOrientationListener;
        if (callbackBinder != null) {
            IInterface localInterface = callbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            fusedLocationProviderCallback = localInterface instanceof FusedLocationProviderCallback
                ? (FusedLocationProviderCallback) localInterface : new FusedLocationProviderCallbackProxy(callbackBinder);
        }
        this.fusedLocationCallback = fusedLocationProviderCallback;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned value is handed to finishObjectHeader after the last field, so every field
        // write must stay between these two calls.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        int priorityValue = this.priority;
        // Field 1 is written as a header declaring size 4 followed by the raw int, which matches
        // the four bytes writeInt writes.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(priorityValue);
        ParcelWriter.writeParcelable(parcel, 2, this.locationRequest, flags, false);
        IInterface deviceOrientationListener = this.orientationListener;
        ParcelWriter.writeStrongBinder(parcel, 3, deviceOrientationListener == null ? null : deviceOrientationListener.asBinder(), false);
        IInterface fusedLocationProviderCallback = this.fusedLocationCallback;
        ParcelWriter.writeStrongBinder(parcel, 4, fusedLocationProviderCallback != null ? fusedLocationProviderCallback.asBinder() : null, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
