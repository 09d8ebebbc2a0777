/*
 * Sets up the map module's static factories once per process; the method is synchronized, so
 * concurrent callers run one at a time. It loads the module, installs its camera-update factory
 * and, only if none is set yet, its bitmap-descriptor service, then marks itself initialized. It
 * returns 0 on success or when already initialized, and the loader's error code when loading
 * fails.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.util.Objects;

public final class ServiceInitializer {
    @MemberAnnotation2
    public static boolean initialized;

    public static synchronized int initialize(Context context) {
        Preconditions2.checkNotNull(context, "Context is null");
        if (initialized) {
            return 0;
        }
        ModuleCreator creator;
        try {
            creator = ModuleLoader.load(context);
        } catch (CodedException e2) {
            return e2.code;
        }
        try {
            CameraUpdateFactoryDelegate cameraUpdateFactory = creator.getCameraUpdateFactory();
            Objects.requireNonNull(cameraUpdateFactory, "null reference");
            CameraUpdates.factory = cameraUpdateFactory;
            BitmapService bitmapService = creator.getBitmapService();
            if (BitmapDescriptors.factory == null) {
                Objects.requireNonNull(bitmapService, "null reference");
                BitmapDescriptors.factory = bitmapService;
            }
        } catch (RemoteException e) {
            // Remote failures are rethrown unchecked and leave initialized false, so a later call
            // tries again.
            throw new RemoteRuntimeException(e);
        }
        initialized = true;
        return 0;
    }
}
