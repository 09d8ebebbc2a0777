/*
 * Runs a suspend block with a receiver directly on this continuation, without interception, and
 * turns its outcome into a return value. It returns COROUTINE_SUSPENDED while the block or waiting
 * children still run, throws the cause if the block failed, and otherwise returns the unboxed
 * result.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

fun <T, R> ResumableContinuation<in T>.invokeSuspendBlock(receiver: R, block: suspend R.() -> T): Any? {
    prepare()
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletionState(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = tryComplete(result)
    if (state === JobStateSupport.WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletionState) {
        throw state.cause
    }
    return JobStateSupport.unboxState(state)
}
