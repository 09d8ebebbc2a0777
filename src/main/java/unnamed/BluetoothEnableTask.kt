package unnamed

import sg.caltevia.tpg4gvoice.utils.HeadsetBluetoothController
import java.util.TimerTask

/**
 * Turns the bluetooth headset audio back on when its timer fires (DeviceUtils.enableBluetoothHeadset
 * stops it first and schedules this after a short delay).
 */
class BluetoothEnableTask(val controller: HeadsetBluetoothController) : TimerTask() {
    override fun run() {
        HeadsetBluetoothController.enable(controller)
    }
}
