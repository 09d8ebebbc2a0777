package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Loads the Maps module's creator from the Google Play services package, once per process.
 */
public final class ModuleLoader {
    private static ModuleCreator creator;

    private ModuleLoader() {
    }

    /**
     * Returns the creator. Throws CodedException with the availability code when Google Play
     * services can't serve the module.
     */
    public static synchronized ModuleCreator load(Context context) throws CodedException {
        Preconditions2.checkNotNull(context, "Context is null");
        if (creator != null) {
            return creator;
        }
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (status != 0) {
            throw new CodedException(status);
        }
        Context remoteContext = GooglePlayServicesUtil.getRemoteContext(context);
        if (remoteContext == null) {
            // The services package is there but its context can't be created.
            throw new CodedException(1);
        }
        IBinder binder;
        try {
            binder = (IBinder) remoteContext.getClassLoader()
                    .loadClass("com.google.android.gms.maps.internal.CreatorImpl").newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Unable to load the Maps module creator", e);
        }
        ModuleCreatorProxy proxy = new ModuleCreatorProxy(binder);
        try {
            proxy.init(context.getResources(), GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
        creator = proxy;
        return creator;
    }
}
