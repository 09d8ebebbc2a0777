package unnamed

// kind tells which deferred step runs; target is what it runs on
class DispatchRunnable13 private constructor(
    val kind: Int,
    val target: Any
) : Runnable {

    /** InCallApi's state event of a native call, for its call event listeners. */
    constructor(call: NativeInCall) : this(0, call)

    override fun run() {
        when (kind) {
            else -> {
                val call = target as NativeInCall
                synchronized(InCallApi.eventLock) {
                    UiLog.debug("InCallAPI", "notifyOnCallStateEvent.Runnable.synchronized",
                        "Sending OnCallStateEvent...")
                    for (listener in InCallApi.pendingCallEvents) {
                        listener.onCallStateEvent(call)
                    }
                }
            }
        }
    }
}
