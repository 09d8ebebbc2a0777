package unnamed

import android.os.Build
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * A [Runnable] that runs one of two fixed actions, picked by its mode.
 */
class BluetoothRunnable(
        /** The action to run: 0 stops the audio, any other value drops the headset controller. */
        val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // Mode 0 stops audio; every other mode, not just 1, runs the revoke branch.
            0 -> (ByteRangeCopier.getInstance() as MediaManagerImpl).stopAudio()
            else -> {
                UiLog.warn(
                        "DeviceUtils",
                        "runnable",
                                "Bluetooth permission was removed. Destroying Headset Controller."
                )

                // The unlocked check skips the lock when nothing is left to clear.
                if (DeviceUtils.bluetoothHeadsetController != null) {
                    synchronized(DeviceUtils.bluetoothLock) {
                        // Checked again under bluetoothLock so only one run clears the controller
                        // and removes the listener.
                        if (DeviceUtils.bluetoothHeadsetController != null) {
                            DeviceUtils.bluetoothHeadsetController = null

                            // BLUETOOTH_CONNECT exists from API 31, so the listener is only
                            // removed there.
                            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
                                PermissionsManager.specificListeners.removeValue(
                                        "android.permission.BLUETOOTH_CONNECT",
                                        DeviceUtils.bluetoothPermissionListener
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared instances, so callers can post and cancel the same Runnable.
     */
    companion object {
        /** Stops the audio of the media manager. */
        @JvmField
        val SERVICE_STOP = BluetoothRunnable(0)

        /** Drops the headset controller once BLUETOOTH_CONNECT is revoked. */
        @JvmField
        val BLUETOOTH_REVOKED = BluetoothRunnable(1)
    }

}
