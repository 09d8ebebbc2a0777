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

    /**
     * The storage permission the shared sketch asked for to pick a background image was granted:
     * the image picker opens (request code 31, read by handleImageResult).
     */
    constructor(fragment: SharedSketchFragment) : this(2, fragment)

    /** A peer's mute state changed: the single chat details rebuild their rows (the mute row with it). */
    constructor(fragment: SingleChatDetailsFragment) : this(3, fragment)

    /** The call type changed: the conversation submenu shows its rows again. */
    constructor(fragment: ConversationSubmenuFragment) : this(4, fragment)

    /** A registration event: the group composer's title and Next (which needs registration) follow it. */
    constructor(fragment: GroupChatComposerFragment) : this(5, fragment)

    /** Presence changed while the CS call overlay is shown: its caller info is drawn again. */
    constructor(view: CallCsOverlayView) : this(6, view)

    override fun run() {
        when (kind) {
            6 -> (target as CallCsOverlayView).updateCallerInfo()
            3 -> {
                val fragment = target as SingleChatDetailsFragment
                if (CompatUtils.isFragmentAlive(fragment)) {
                    fragment.onToolbarInfoVisibilityChanged(false)
                }
            }
            4 -> {
                val fragment = target as ConversationSubmenuFragment
                if (CompatUtils.isFragmentAlive(fragment)) {
                    fragment.showSubmenuItems()
                }
            }
            5 -> (target as GroupChatComposerFragment).updateTitleAndMenu()
            2 -> {
                val fragment = target as SharedSketchFragment
                if (CompatUtils.isFragmentAlive(fragment)) {
                    fragment.startActivityForResult(SharedHelperHolder.getHelper().createPickImageIntent(), 31)
                }
            }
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
