/*
 * Wraps an IBinder as a proxy tagged with the location listener interface descriptor.
 */
package unnamed;

import android.os.IBinder;

public final class LocationListenerProxy extends RemoteServiceProxy implements LocationListenerBinder {
	public LocationListenerProxy(IBinder binder) {
		super(binder, "com.google.android.gms.location.ILocationListener");
	}
}
