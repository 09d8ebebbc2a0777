package unnamed;

import androidx.annotation.NonNull;

/**
 * The device support manager that DeviceSupportManager.getInstance() hands out
 * (DeviceSupportManager2).
 */
public interface DeviceSupportCallback {

    void addListener(@NonNull DeviceSupportListener listener);
}
