/*
 * Runs one of sixteen deferred jobs, chosen by the constructor that built the object and stored in
 * type. Type 0 removes a duplicate outgoing entry from the system call log. Type 1 schedules such
 * a type 0 job on the task manager. Types 2 to 15 compute a transfer percentage and push it to a
 * chat item or view. The same four fields carry different data per type, so each branch of run
 * casts them back to what its constructor stored.
 */
package unnamed

import android.content.Context
import android.provider.CallLog
import android.util.Pair
import sg.caltevia.tpg4gvoice.utils.AppUtils

class CallLogRunnable : Runnable {

    /**
     * For types 0 and 1 this is the start of the call window, compared directly against
     * CallLog.Calls.DATE, so it must use that column's milliseconds-since-epoch scale. For types 2
     * to 15 it is the transfer start passed first to getProgressPercent.
     */
    val callStartTime: Long
    /**
     * For types 0 and 1 this is the inclusive upper bound of the call window. For types 2 to 15 it
     * holds the total size handed to getProgressPercent, not a time.
     */
    val callEndTime:Long
    /**
     * Holds a Peer for type 0 and a NativeInCall2 for type 1. For types 2 to 15 it holds the chat
     * item, message or fragment whose progress is redrawn.
     */
    val peer:Any
    /**
     * Holds a Context for types 0 and 1. For types 2 to 15 it holds the Pair<Long, Long> of
     * progress data.
     */
    val context:Any
    /**
     * Branch selector for run, fixed once by the constructor. It is 0 and 1 for the call-log
     * constructors and 2 to 15 in the order of the progress constructors below.
     */
    val type:Int

    /**
     * Builds the job that deletes the duplicate entry directly, and type 1 creates this form
     * itself. The Peer-before-Context parameter order tells it apart from the NativeInCall2
     * constructor.
     */
    constructor(
        callStartTime: Long,
        callEndTime: Long,
        peer: Peer,
        context: Context
    ) {
        type = 0
        this.callStartTime = callStartTime
        this.callEndTime =  callEndTime
        this.peer = peer
        this.context =  context
    }

    /**
     * Builds the job that only schedules a type 0 job later, taking its Peer from the call's state
     * when run.
     */
    constructor(
        context: Context,
        callStartTime: Long,
        callEndTime: Long,
        peer: NativeInCall2
    ) {
        type = 1
        this.context = context
        this.callStartTime = callStartTime
        this.callEndTime =  callEndTime
        this.peer = peer
    }

    /**
     * From here on the progress constructors differ only in the item type, which picks the type
     * value. startTime, totalSize and progressData are stored unchanged in the shared fields.
     */
    constructor(
        file: FileTransferChatItem<*>,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 2;
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    /**
     * The number assigned in each constructor is what run switches on. Changing one without its
     * branch would send the item to a branch whose casts fail.
     */
    constructor(
        file: IncomingAudioMessageItem,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 3;
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: OutgoingAudioMessageItem,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 4
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: ChatFileTransferIncomingMessage,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 5;
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: FileTransferOutgoingMessage,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 6;
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: LocationIncomingMessage,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 7;
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: OutgoingLocationMessageView,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 8
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: MmsIncomingMessageItem,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 9
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: ChatMessageMmsOutgoing,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 10
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    /**
     * Type 11 later reads its progress wheel from the item itself rather than from a binding.
     */
    constructor(
        file: FileTransferMessageItem<*>,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 11
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: GroupFragment,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 12
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: ChatVCardOutgoingItem,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 13
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    constructor(
        file: IncomingVvmFileMessage,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 14
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    /**
     * Type 15 is the only value that reaches the else branch of run, since no constructor sets
     * anything above 15.
     */
    constructor(
        file: OutgoingVvmMessage,
        startTime: Long,
        totalSize: Long,
        progressData: Pair<Long, Long>
    ) {
        type = 15
        peer = file
        callStartTime = startTime
        callEndTime = totalSize
        context = progressData
    }

    override fun run() {
        // return@run ends the job early from inside the type 0 branch; nothing follows the when,
        // so this acts as returning from run.
        kotlin.run {
            when (type) {
                0 -> {
                    val contract = CallLog.Calls.CONTENT_URI
                    // Asks queryResolver for the _ID and NUMBER of outgoing calls whose DATE lies
                    // within the window, ordered by DATE, with the last two arguments passed as 1
                    // and 1. The bounds are concatenated rather than bound as arguments. For a
                    // window of 1000 to 5000 the selection reads "type = 2 AND date >= 1000 AND
                    // date <= 5000".
                    val runnable = queryResolver(
                        contract,
                        arrayOf(CallLog.Calls._ID, CallLog.Calls.NUMBER),
                        (CallLog.Calls.TYPE + " = "
                                + CallLog.Calls.OUTGOING_TYPE
                                + " AND " + CallLog.Calls.DATE + " >= "
                                + callStartTime + " AND "
                                + CallLog.Calls.DATE + " <= "
                                + callEndTime),
                        null,
                        arrayOf(CallLog.Calls.DATE),
                        1,
                        1
                    )
                    // A null cursor means there is nothing to read, so the job logs and stops
                    // without deleting.
                    if (runnable == null) {
                        UiLog.debug(
                            "InCallIntercept",
                            "removeDuplicatedEntryOnCallLog.Runnable",
                            "No cursor obtained"
                        )
                        return@run
                    }
                    val callId: String
                    // Only the first row is examined; column 0 is _ID and column 1 is NUMBER,
                    // following the projection above.
                    if (runnable.moveToFirst()) {
                        callId = runnable.getString(0)
                        val callPeer = runnable.getString(1)
                        UiLog.debug("InCallIntercept",
                            "removeDuplicatedEntryOnCallLog.Runnable",
                            "Call obtained. Id=$callId, peer=$callPeer"
                        )
                        // The row is removed only when its number equals the peer's original value
                        // exactly. A different number means the row belongs to another call, so
                        // the cursor is closed and the job stops.
                        if ((peer as Peer).original != callPeer) {
                            if (!runnable.isClosed) {
                                AppUtils.closeQuietly(runnable)
                            }
                            UiLog.debug("InCallIntercept",
                                "removeDuplicatedEntryOnCallLog.Runnable",
                                "Call number does not match."
                            )
                            return@run
                        }
                    } else {
                        // When no row falls in the window, the empty id makes the check below stop
                        // before any delete.
                        callId = ""
                    }
                    // The cursor is closed before the delete, so it is not held open across the
                    // write.
                    if (!runnable.isClosed) {
                        AppUtils.closeQuietly(runnable)
                    }
                    if (callId.isEmpty()) {
                        UiLog.debug(
                            "InCallIntercept",
                            "removeDuplicatedEntryOnCallLog.Runnable",
                            "No call obtained"
                        )
                        return@run
                    }
                    // Deletes by _ID bound as a selection argument, so only the one row found can
                    // be affected. result is true when the provider reports at least one deleted
                    // row. Writing the call log needs the WRITE_CALL_LOG permission.
                    val result = (context as Context).contentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        "${CallLog.Calls._ID}= ?",
                        arrayOf(callId)
                    ) > 0
                    UiLog.debug(
                        "InCallIntercept",
                        "removeDuplicatedEntryOnCallLog.Runnable",
                        "Call deleted = $result"
                    )

                }
                // Type 1 does no call-log work itself. It wraps the NativeInCall2's state, which
                // must be a Peer for the constructor below to accept it, in a type 0 job. It then
                // hands that job to ThreadManager.execute2, so the delete happens later rather
                // than inside this run.
                1 -> {
                    val startTime = callStartTime
                    val callEndTime = callEndTime
                    val peer = (peer as NativeInCall2).state
                    val decorator = InCallInterceptor.InterceptCallback.DEFAULT_STATE
                    UiLog.debug("InCallIntercept", "removeDuplicatedEntryOnCallLog", "callStartTime=$startTime, callEndTime=$callEndTime, peer=$peer")
                    // The task is named after the operation and given a strand key derived from
                    // "InCallIntercept" and priority 6 before being built into a WmcTask.
                    val with = WmcTask.Builder("InCallIntercept.removeDuplicatedEntryOnCallLog")
                    with.setStrand(ObfuscatedCacheKey.getOrCreate("InCallIntercept"))
                    with.priority = 6
                    // Passes the same time window and context as this job; only the peer changes,
                    // from the NativeInCall2 to its state.
                    with.setRunnable(CallLogRunnable(startTime, callEndTime, peer, context as Context))
                    ThreadManager.execute2(WmcTask(with))
                }
                // Each progress branch takes callStartTime as the start, callEndTime as the total
                // size and context as the progress pair. It lets getProgressPercent turn them into
                // a percentage, records that in pendingIndex and then redraws. Type 2 updates the
                // item unconditionally through its one-argument updateProgress.
                2 -> {
                    val result = peer as FileTransferChatItem<*>
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val zero = FileTransferChatItem.DEFAULT_VALUE
                    val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                    result.pendingIndex = percent
                    result.updateProgress(percent)
                }
                // Types 3 to 10 and 12 to 15 do nothing while the item's binding is null, not even
                // set pendingIndex. A non-null binding must be of the cast type or the cast
                // throws.
                3 -> {
                    val result = peer as IncomingAudioMessageItem
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = IncomingAudioMessageItem.NO_PROGRESS
                    val binding = result.binding as ChatMessageAudioIncomingBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                // Outgoing audio uses the same wheel update as incoming audio, on its own binding
                // class.
                4 -> {
                    val result = peer as OutgoingAudioMessageItem
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = OutgoingAudioMessageItem.DEFAULT_ID
                    val binding = result.binding as ChatMessageAudioOutgoingBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                5 -> {
                    val result = peer as ChatFileTransferIncomingMessage
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = ChatFileTransferIncomingMessage.DEFAULT_PROGRESS
                    // For incoming file transfers the binding is treated as VideoContent, and its
                    // progressWheel is redrawn.
                    val binding = result.binding as VideoContent?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                6 -> {
                    val result = peer as FileTransferOutgoingMessage
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = FileTransferOutgoingMessage.DEFAULT_VALUE
                    val binding = result.binding as ViewDataBindingBase?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                // Location messages, incoming here and outgoing in type 8, update a progressWheel
                // exactly like the file-transfer branches.
                7 -> {
                    val result = peer as LocationIncomingMessage
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = LocationIncomingMessage.TYPE_LOCATION
                    val binding = result.binding as ChatMessageLocationIncomingBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                8 -> {
                    val result = peer as OutgoingLocationMessageView
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = OutgoingLocationMessageView.DEFAULT_VALUE
                    val binding = result.binding as ChatMessageLocationOutgoingBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                // MMS items, incoming here and outgoing in type 10, redraw the progressWheel of a
                // ChatItemBinding and a MessageBalloonBinding respectively.
                9  -> {
                    val result = peer as MmsIncomingMessageItem
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = MmsIncomingMessageItem.VIEW_TYPE
                    val binding = result.binding as ChatItemBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                10 -> {
                    val result = peer as ChatMessageMmsOutgoing
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = ChatMessageMmsOutgoing.DEFAULT_INT
                    val binding = result.binding as MessageBalloonBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                // Type 11 asks the item for its progress wheel instead of casting a binding. A
                // null wheel skips the update and pendingIndex, the same way a null binding does.
                11 -> {
                    val result = peer as FileTransferMessageItem<*>
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = FileTransferMessageItem.DEFAULT_TYPE
                    val wheel = result.getProgressWheel()
                    if (wheel != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(wheel, percent)
                    }
                }
                // A GroupFragment is updated like a message item, with its binding treated as
                // ChatMessageVcardIncomingBinding.
                12 -> {
                    val result = peer as GroupFragment
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = GroupFragment.DEFAULT_VALUE
                    val binding = result.binding as ChatMessageVcardIncomingBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                // Outgoing vCard items read their binding as ChatMessageGroupBinding; the wheel
                // update matches the other branches.
                13 -> {
                    val result = peer as ChatVCardOutgoingItem
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = ChatVCardOutgoingItem.VIEW_TYPE_DEFAULT
                    val binding = result.binding as ChatMessageGroupBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                // Incoming voicemail files follow the same null-binding rule as the other message
                // branches.
                14 -> {
                    val result = peer as IncomingVvmFileMessage
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = IncomingVvmFileMessage.DEFAULT_INDEX
                    val binding = result.binding as ChatMessageVvmIncomingBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
                else -> {
                    // This branch is reached only for type 15. Outgoing voicemail items redraw
                    // through a ChatMessageItemBinding.
                    val result = peer as OutgoingVvmMessage
                    val time = callStartTime
                    val size = callEndTime
                    val r = context as Pair<Long, Long>
                    val progress = OutgoingVvmMessage.NONE
                    val binding = result.binding as ChatMessageItemBinding?
                    if (binding != null) {
                        val percent = ChatFileTransferUtils.getProgressPercent(time, size, r)
                        result.pendingIndex = percent
                        result.updateProgress(binding.progressWheel, percent)
                    }
                }
            }
        }
    }
}
