package unnamed;

import androidx.annotation.NonNull;

/**
 * The device support manager that DeviceSupportManager.getInstance() hands out
 * (DeviceSupportManagerImpl).
 */
public interface DeviceSupportCallback {

    void addListener(@NonNull DeviceSupportListener listener);
}
