package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callbacks for the state of a client connection.
 */
public interface ConnectionListener {

    /**
     * Called when connecting failed.
     *
     * @param result the result of the failed connection
     */
    void onConnectionFailed(ConnectionResult result);

    /**
     * Called when the client has connected.
     *
     * @param connectionHint extra information about the connection
     */
    void onConnected(Bundle connectionHint);

    /**
     * Called when the connection has been suspended.
     *
     * @param cause The reason for the disconnection.
     * @param lostConnect whether the connection was lost
     */
    void onConnectionSuspended(int cause, boolean lostConnect);
}
