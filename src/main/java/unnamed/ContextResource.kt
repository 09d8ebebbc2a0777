package unnamed

import java.io.Closeable
import kotlin.ExperimentalStdlibApi
import kotlin.coroutines.AbstractCoroutineContextKey

/**
 * A context element that can be closed.
 */
public abstract class ContextResource : BaseContextElement(), Closeable {
    /**
     * Key that resolves a [ContextResource] through the [BaseContextElement] key.
     */
    @ExperimentalStdlibApi
    public companion object Key : AbstractCoroutineContextKey<BaseContextElement, ContextResource>(
        BaseContextElement.Key,
        { it as? ContextResource }
    )
}
