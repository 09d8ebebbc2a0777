package unnamed

/** UI task of LargeHolderActionsFragment's holder click: updates its actions row on the UI thread. */
class UpdateLargeHolderActionsTask(private val fragment: LargeHolderActionsFragment) : Runnable {

    override fun run() {
        fragment.runOnUiThread { fragment.updateLargeHolderActionsView() }
    }
}
