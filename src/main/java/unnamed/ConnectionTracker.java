/*
 * Process-wide helper that binds to Android services but refuses when the target package is in the
 * stopped state. getInstance builds one instance lazily. bindService rejects a null context, then
 * delegates to bindIfNotStopped. That method reads the package's application info flags before
 * calling Context.bindService.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@ExperimentalApi3
public class ConnectionTracker
{
	public static final Object	lock		= new Object();
	/**
	 * Volatile so the unlocked first read in getInstance sees a fully constructed object.
	 */
	public static volatile ConnectionTracker instance;

	/**
	 * All four lists refer to one shared, immutable empty list.
	 */
	public final List<String>	primary		= (List<String>) Collections.EMPTY_LIST;
	public final List<String>	secondary	= primary;
	public final List<String>	tertiary	= secondary;
	public final List<String>	quaternary	= tertiary;

	public ConnectionTracker()
	{
	}

	@ExperimentalApi3
	public static ConnectionTracker getInstance()
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				// Rechecked under the lock so two racing callers create only one instance.
				if (instance == null)
				{
					instance = new ConnectionTracker();
				}
			}
		}
		return instance;
	}

	@ExperimentalApi3
	public boolean bindService(Context context, Intent intent, ServiceConnection conn, int flags)
	{
		Objects.requireNonNull(context);
		return bindIfNotStopped(context, intent, conn, flags);
	}

	public final boolean bindIfNotStopped(Context context, Intent intent, ServiceConnection conn, int flags)
	{
		// Intents without an explicit component skip the stopped check and go straight to
		// bindService.
		ComponentName component = intent.getComponent();
		boolean stopped = false;
		if (component != null)
		{
			String pkgName = component.getPackageName();
			"com.google.android.gms".equals(pkgName);
			// If the package cannot be found, stopped stays false and the bind is still attempted.
			try
			{
				// 0x200000 marks a package in the stopped state
				if ((DatabaseHelperProvider.getHelper(context).getApplicationInfo2(pkgName, 0).flags & 0x200000) != 0)
				{
					stopped = true;
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
		}
		if (stopped)
		{
			Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
			// Returns false, as a failed bind would, without calling Context.bindService.
			return false;
		}

		return context.bindService(intent, conn, flags);
	}
}
