package unnamed;

import android.os.RemoteException;

/**
 * Wraps a {@link RemoteException} to make it of type {@link RuntimeException}.
 */
public final class RemoteRuntimeException extends RuntimeException {

    public RemoteRuntimeException(RemoteException exception) {
        // The RemoteException is kept as the cause, so getCause() returns it.
        super(exception);
    }
}
