package unnamed

/**
 * A screen that walks through steps, each a child fragment on its back stack. Its back control
 * (ClickDispatcher2 kind 26) flags the exit, then goes one step back or, on the first step,
 * finishes the activity.
 */
open class StepFlowFragment : BaseFragment() {

    init {
        logTag = "StepFlowFragment"
    }

    private var exitWanted = false

    fun setExitRequested(requested: Boolean) {
        exitWanted = requested
    }

    fun hasPreviousStep(): Boolean = childFragmentManager.backStackEntryCount > 0

    fun goToPreviousStep() {
        childFragmentManager.popBackStack()
    }
}
