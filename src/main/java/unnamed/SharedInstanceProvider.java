package unnamed;

import androidx.annotation.NonNull;

/**
 * Lazily creates the shared controller instance.
 */
public class SharedInstanceProvider {

    public static volatile MultiClientsController sInstance;

    /**
     * Retrieves the shared controller instance, creating it on first use.
     *
     * @return The shared controller instance.
     */
    @NonNull
    public static MultiClientsController getInstance() {
        if (sInstance == null) {
            synchronized (SharedInstanceProvider.class) {
                // Checked again inside the lock so that two threads racing on first use create
                // only one instance.
                if (sInstance == null) {
                    sInstance = new MultiClientsControllerDisabledImpl();
                }
            }
        }
        return sInstance;
    }
}
