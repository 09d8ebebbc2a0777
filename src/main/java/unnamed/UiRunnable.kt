package unnamed

import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment

/**
 * A screen update run on the UI thread. With a SIM indicator (TaskCallbackAdapter kind 12) it shows
 * the SIM's state in the fragment's setting; with the camera video screen (mode 1, DeferredAction2
 * kind 14, the recording has ended) the recording timer goes back to 0.
 */
class UiRunnable private constructor(private val target: Any?, private val argument: Any?, private val mode: Int) : Runnable {

    constructor(indicator: SettingsInitializer.SimIndicator?, fragment: BaseFragment) : this(indicator, fragment, 0)

    constructor(fragment: CameraVideoFragment, mode: Int) : this(fragment, null, mode)

    override fun run() {
        when (target) {
            is CameraVideoFragment -> {
                if (mode == 1) {
                    target.updateTimer(0L)
                }
            }
            is SettingsInitializer.SimIndicator -> target.showSimState(argument as BaseFragment?)
        }
    }
}
