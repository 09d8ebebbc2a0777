/*
 * Wraps a non-null PolylineDelegate so wrappers compare through the delegate's isSameAs and hash
 * by its point count; a RemoteException from either call is rethrown unchecked as
 * RemoteRuntimeException.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Objects;

public final class RemoteWrapper {

    public final PolylineDelegate remote;

    public RemoteWrapper(PolylineDelegate remote) {
        Objects.requireNonNull(remote, "null reference");
        this.remote = remote;
    }

    @Override
    public final boolean equals(Object object) {
        // Null and other types give false before any remote call.
        if (!(object instanceof RemoteWrapper)) {
            return false;
        }
        try {
            return this.remote.isSameAs(((RemoteWrapper) object).remote);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    @Override
    public final int hashCode() {
        try {
            return this.remote.getPointCount();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
