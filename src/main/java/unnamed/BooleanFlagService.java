/*
 * Binder-style remote interface with nine independent boolean setters, one per flag; every call
 * can throw RemoteException, so callers must handle a failed cross-process call.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface BooleanFlagService extends IInterface
{
    void setAutoSave(boolean autosave) throws RemoteException;
    void setSticky(boolean sticky) throws RemoteException;
    void setArchived(boolean archived) throws RemoteException;
    void setRead(boolean read) throws RemoteException;
    void setStarred(boolean starred) throws RemoteException;
    void setDisplayed(boolean displayed) throws RemoteException;
    void setVibrate(boolean vibrate) throws RemoteException;
    void setCompact(boolean compact) throws RemoteException;
    void setMuted(boolean muted) throws RemoteException;
}
