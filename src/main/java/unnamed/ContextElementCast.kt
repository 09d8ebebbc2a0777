package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Casts a coroutine context element to [ContextResource], or `null` if it is not one.
 */
object ContextElementCast : (CoroutineContext.Element) -> ContextResource? {
    /**
     * The safe cast returns null for other elements instead of throwing.
     */
    override fun invoke(element: CoroutineContext.Element) = element as? ContextResource
}
