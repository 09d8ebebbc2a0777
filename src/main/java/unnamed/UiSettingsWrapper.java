package unnamed;

import android.os.RemoteException;

/**
 * The UI settings of a GoogleMapWrapper's map, over its BooleanFlagService (IUiSettingsDelegate).
 * Every call turns a RemoteException into an unchecked RemoteRuntimeException.
 */
public final class UiSettingsWrapper {
    public final BooleanFlagService delegate;

    public UiSettingsWrapper(BooleanFlagService delegate) {
        this.delegate = delegate;
    }

    public void setCompassEnabled(boolean enabled) {
        try {
            delegate.setCompact(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        try {
            delegate.setMuted(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public void setZoomControlsEnabled(boolean enabled) {
        try {
            delegate.setStarred(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public void setAllGesturesEnabled(boolean enabled) {
        try {
            delegate.setSticky(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
