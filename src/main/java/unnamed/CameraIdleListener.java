package unnamed;

import android.os.IInterface;

/**
 * Told when a map's camera stops moving (IOnCameraIdleListener). The event arrives over the binder
 * as transaction 1, which OnCameraIdleListenerStub handles.
 */
public interface CameraIdleListener extends IInterface {
}
