/*
 * Defers work until ComLib is initialized and, for runWhenUriValid, also until the URI context is
 * valid. runWhenComLibInitialized adds a ControlListener to ControlManagerImpl. The listener
 * removes itself and runs the block on the first event seen after initialization, and it also
 * checks right away in case ComLib is already initialized. Each request owns a BooleanRef flag
 * that runOnce flips under a lock. This means the block runs at most once even when both the
 * immediate check and a listener event fire.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import kotlin.jvm.JvmName
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

@JvmName("kotlinOnComLibInitialized")
fun runWhenComLibInitialized(comlibDependentBlock: () -> Unit) {
    val runOnce = Ref.BooleanRef()
    var controlListener: ControlListener? = null
    controlListener = object : ControlListener {
        override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
            if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) return

            if ((ControlManager.getInstance() as ControlManagerImpl).listeners.contains(controlListener as ControlListener)) {
                (ControlManager.getInstance() as ControlManagerImpl).listeners.remove(controlListener as ControlListener)
            }
            // The same flag is shared with the immediate check below, so whichever path gets here
            // second finds it set and skips the block.
            runOnce(runOnce, comlibDependentBlock)
        }
    }

    // The listener is added before the initialized check, so an initialization that lands between
    // the two steps still reaches the listener instead of being missed.
    if (!(ControlManager.getInstance() as ControlManagerImpl).listeners.contains(controlListener as ControlListener)) {
        (ControlManager.getInstance() as ControlManagerImpl).listeners.add(controlListener as ControlListener)
    }
    if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
        if ((ControlManager.getInstance() as ControlManagerImpl).listeners.contains(controlListener as ControlListener)) {
            (ControlManager.getInstance() as ControlManagerImpl).listeners.remove(controlListener as ControlListener)
        }
        runOnce(runOnce, comlibDependentBlock)
    }
}

/**
 * As a synchronized top-level function it locks on the file's facade class, so every flag is
 * tested and set under one lock.
 */
@Synchronized
fun runOnce(runOnce: Ref.BooleanRef, function: () -> Unit) {
    if (!runOnce.element) {
        runOnce.element = true
        function.invoke()
    }
}

fun runWhenUriValid(uriDependentBlock: () -> Unit) {
    runWhenComLibInitialized(comlibDependentBlock = {
        val runOnce = Ref.BooleanRef()
        val validationCallback = Ref.ObjectRef<EventSubscription?>()
        validationCallback.element = COMLibApp.comLibInstance().uri().subscribeContextValidationChangeEvent(
                ContextValidationCallback(
                    validationCallback, runOnce, uriDependentBlock))

        // Context already valid: drop the subscription and run right away
        if (AppUtils.hasValidUriContext()) {
            // ContextValidationCallback holds the same flag, so a validation event that arrives
            // before this unsubscribe cannot run the block a second time.
            COMLibApp.comLibInstance().uri().unsubscribe(validationCallback.element)
            runOnce(runOnce, uriDependentBlock)
        }
    })
}
