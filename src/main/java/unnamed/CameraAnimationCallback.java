package unnamed;

import android.os.RemoteException;

/**
 * Told how a camera animation of a map ended (MapDelegate.animateCameraWithDurationAndCallback).
 */
public interface CameraAnimationCallback {
    void onFinish() throws RemoteException;

    void onCancel() throws RemoteException;
}
