/*
 * Coroutine dispatcher that posts each block to an Android Handler. Each instance pairs with an
 * immediate variant, and dispatch is skipped only when that variant is already running on the
 * handler's looper. Instances compare and hash by handler identity alone.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

internal class HandlerContext(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : AbstractBaseComponent() {
    @Volatile
    private var _immediate: HandlerContext? = if (invokeImmediately) this else null

    /**
     * The immediate twin is built with invokeImmediately true, so its _immediate is itself and
     * construction does not recurse.
     */
    private val immediate: HandlerContext = _immediate ?: HandlerContext(handler, name, true).also { _immediate = it }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun getImmediate(): MainDispatcher = immediate

    override fun equals(other: Any?): Boolean {
        // Name and the immediate flag are ignored, so a context equals its own immediate twin.
        return other is HandlerContext && other.handler === handler
    }

    override fun hashCode(): Int {
        return System.identityHashCode(handler)
    }

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    override fun toString(): String = describe() ?: StringConcat5.concat(name ?: handler.toString(), if (invokeImmediately) ".immediate" else "")
}
