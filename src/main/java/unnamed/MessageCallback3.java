package unnamed;

import androidx.annotation.UiThread;

/**
 * Every callback is marked to run on the UI thread. All parameters and the device id return value
 * are marked non-null.
 */
public interface MessageCallback3 {

    /**
     * Called with an update for a session
     *
     * @param sessionId the session Id
     * @param remoteUri the remote URI
     * @param data      the update data
     */
    @UiThread
    void onSessionUpdate(@androidx.annotation.NonNull String sessionId, @androidx.annotation.NonNull String remoteUri, @androidx.annotation.NonNull BundleParcel data);

    /**
     * Checks whether the given remote URI is allowed
     *
     * @param remoteUri the remote URI
     * @return true if allowed, otherwise false
     */
    @UiThread
    boolean isAllowed(@androidx.annotation.NonNull String remoteUri);

    /**
     * @return an identifier of this dialog owner
     */
    @UiThread
    @androidx.annotation.NonNull String getOwnerId();
}
