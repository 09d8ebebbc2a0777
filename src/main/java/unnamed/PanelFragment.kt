package unnamed

/**
 * A fragment shown as a panel over its host's content; its close control (ClickHandler2 kind 8)
 * dismisses it.
 */
open class PanelFragment : BaseFragment() {

    init {
        logTag = "PanelFragment"
    }

    /** Removes the panel from the fragment manager that holds it; a detached panel stays as it is. */
    fun dismissPanel() {
        if (!isAdded) return
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
