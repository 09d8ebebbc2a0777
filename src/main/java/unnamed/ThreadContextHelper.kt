/*
 * Installs and restores thread state for the ThreadContextElements in a coroutine context.
 * updateThreadContext first counts those elements. With none it returns ZERO, which restore
 * ignores. With one it returns that element's own old state. With several it returns a
 * CoroutineBuffer filled in fold order, which restoreThreadContext replays from the start in the
 * same order. A restore must get the value returned by its matching update, with the same context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
val ZERO = Symbol("ZERO")

@JvmField
val countAll: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    if (element is ThreadContextElement<*>) {
        // The first element seen replaces the count of 0 with the element itself. The next one is
        // not an Int, so it becomes 1 + 1 = 2, and each later one adds 1. For three elements the
        // fold goes 0 → element → 2 → 3.
        val inCount = countOrElement as? Int ?: 1
        if (inCount == 0) element else inCount + 1
    } else {
        countOrElement
    }
}

@JvmField
val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = { found, element ->
    found ?: element as? ThreadContextElement<*>
}

@JvmField
val updateState: (CoroutineBuffer, CoroutineContext.Element) -> CoroutineBuffer = { state, element ->
    if (element is ThreadContextElement<*>) {
        state.buffer[state.index++] = element.updateThreadContext(state.context)
    }
    state
}

@Suppress("UNCHECKED_CAST")
@JvmField
val restoreState: (CoroutineBuffer, CoroutineContext.Element) -> CoroutineBuffer = { state, element ->
    if (element is ThreadContextElement<*>) {
        (element as ThreadContextElement<Any?>).restoreThreadContext(state.context, state.buffer[state.index++])
    }
    state
}

@Suppress("UNCHECKED_CAST")
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === ZERO) return

    if (oldState is CoroutineBuffer) {
        // The index is reset because the update pass left it at the end of the buffer.
        oldState.index = 0
        context.fold(oldState, restoreState)
    } else {
        (context.fold(null, findOne) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
}

@Suppress("UNCHECKED_CAST")
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState reuses an earlier count or element and skips the counting fold.
    val countOrElement = oldState ?: context.fold(0, countAll)!!
    return when {
        countOrElement === 0 -> ZERO
        countOrElement is Int -> context.fold(CoroutineBuffer(context, countOrElement), updateState)
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
