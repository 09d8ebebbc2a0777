package unnamed

import sg.caltevia.tpg4gvoice.chats.schedulemessages.ScheduleMessagesManager

// kind tells which deferred step runs; target is what it runs on
class DispatchRunnable13 private constructor(
    val kind: Int,
    val target: Any
) : Runnable {

    /** InCallApi's state event of a native call, for its call event listeners. */
    constructor(call: NativeInCall) : this(0, call)

    /** The scheduled messages notifier's start: it hears of the failed edits and deletions. */
    constructor(notifier: ScheduleMessagesNotifier) : this(1, notifier)

    override fun run() {
        when (kind) {
            1 -> {
                val notifier = target as ScheduleMessagesNotifier
                val manager = ScheduleMessagesManager.getInstance() as ScheduleMessagesManagerImpl
                manager.deleteCallbacks.add(notifier)
                manager.editCallbacks.add(notifier)
            }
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
