/*
 * Tags a coroutine context; the companion Key lets code look the tag up in a context.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineTagElement : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<CoroutineTagElement>
}
