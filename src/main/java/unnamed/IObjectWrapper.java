/*
 * Binder interface with no methods of its own. Stub.asInterface returns the object held in this
 * process when the binder has one under the descriptor, and otherwise wraps the binder in Proxy2.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface identified by the {@code com.google.android.gms.dynamic.IObjectWrapper} descriptor.
 */
public interface IObjectWrapper extends IInterface
{
	public static class Stub extends StubBinder implements IObjectWrapper
	{
		public static IObjectWrapper asInterface( final IBinder ibinder )
		{
			// A null binder yields null, not a proxy.
			if ( null == ibinder )
			{
				return null;
			}
			final IInterface iinterface = ibinder.queryLocalInterface( "com.google.android.gms.dynamic.IObjectWrapper" );
			// queryLocalInterface finds an implementation only when it lives in this process;
			// otherwise the calls go through Proxy2.
			return null != iinterface && iinterface instanceof IObjectWrapper ? (IObjectWrapper) iinterface : new Proxy2( ibinder );
		}

		public Stub()
		{
			super( "com.google.android.gms.dynamic.IObjectWrapper" );
		}

		public static final class Proxy2 extends RemoteServiceProxy2 implements IObjectWrapper
		{
			public Proxy2( final IBinder ibinder )
			{
				super( ibinder, "com.google.android.gms.dynamic.IObjectWrapper" );
			}
		}
	}
}
