package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Extracts the ThreadContextElement from a context element, and returns null for any other
 * element type.
 */
object ExecutionContextFilter : (CoroutineContext.Element) -> ThreadContextElement<*>? {
    override fun invoke(element: CoroutineContext.Element) = element as? ThreadContextElement<*>
}
