package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Extracts the ExecutionContextElement from a context element, and returns null for any other
 * element type.
 */
object ExecutionContextFilter : (CoroutineContext.Element) -> ExecutionContextElement? {
    override fun invoke(element: CoroutineContext.Element) = element as? ExecutionContextElement
}
