package unnamed;

import android.os.IBinder;

public final class FusedLocationProviderCallbackProxy extends RemoteServiceProxy implements IEventCallback
{
	public FusedLocationProviderCallbackProxy(IBinder binder)
	{
		// Binder interface descriptor naming the remote callback this proxy talks to.
		super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
	}
}
