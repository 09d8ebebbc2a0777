/*
 * Keeps a process-wide list of native telecom calls and conferences as NativeInCall2 entries,
 * turns telecom callbacks into state events for the app, and carries out user actions on those
 * calls. Telecom events arrive through the InCallListener overrides. Each one looks its entry up
 * by Call, rebuilds it with the converted state and media status, stores it back through
 * updateBaseCall and posts a notification task. User actions such as hold, mute, merge, answer,
 * DTMF and hangup look the entry up by its string id and report through an InCallActionCallback.
 * Reads and writes of the list happen under callLock; updateBaseCall takes no lock itself, and its
 * shown callers hold callLock. Conference entries carry participant lists that onCallAttached
 * rewrites as children join or leave.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.telecom.Call
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tag passed as the first argument of every UiLog call in this object.
 */
private const val API = "InCallAPI"

@TargetApi(Build.VERSION_CODES.M)
object InCallApi : InCallListener{
    /**
     * Supplies the global mute state, the mute setter and the call URI. While it is null, isMuted
     * reads false, mute requests reach nothing and new conferences get a null uri.
     */
    var callHandler: CallHandler? = null
    /**
     * Tracked calls and conferences, guarded by callLock. Entries are replaced whole through
     * updateBaseCall, not edited in place; conference participant lists are the exception.
     */
    val calls = mutableListOf<NativeInCall2>()
    /**
     * Built with this object as its listener. handleRemoveCall and handleRemoveConference
     * unregister it from a Call when its entry leaves the list.
     */
    val callCallback = CallEventCallback(this)
    var callbackRouter: CallbackRouter2? = null
    val pendingCallEvents = mutableListOf<NativeCallListener>()
    val pendingUpdates = mutableListOf<CallUpdate>()

    /**
     * Guards calls. JVM monitors are reentrant, so findByCall and findById can lock it again
     * inside a block that already holds it.
     */
    val callLock = Any()
    val eventLock = Any()
    val stateLock = Any()


    /**
     * Returns the first top-level entry (its Call has no parent) whose mediaStatus is 1.
     * Conference children never qualify, and the result is null when no entry matches.
     */
    fun findRootCall(): NativeInCall2? {
        synchronized(callLock, {
            return calls.find { it.call.parent == null && it.mediaStatus == 1 }
        })
    }

    /**
     * Reports success without touching telecom when the entry already matches the request:
     * mediaStatus 2 counts as held and any other value as active. Only when a change is needed
     * does it check CAPABILITY_SUPPORT_HOLD, and it fails if that is missing. The callback fires
     * as soon as hold() or unhold() has been requested. The new state arrives later through
     * onCallStateChanged. Example: hold=false on an entry with mediaStatus 1 returns true at once.
     */
    private fun holdUnholdCall(baseCall: NativeInCall2, hold: Boolean, callback: InCallActionCallback) {
        val call = baseCall.call

        if (hold && baseCall.mediaStatus == 2) {
            UiLog.warn(API, "holdUnholdCall", "call already on hold")

            callback.onResult(true, baseCall)
        } else if (!hold && baseCall.mediaStatus != 2) {
            UiLog.warn(API, "holdUnholdCall", "call already on active")

            callback.onResult(true, baseCall)
        } else if (!InCallUtils.isCallCapable(baseCall.call, Call.Details.CAPABILITY_SUPPORT_HOLD)) {
            UiLog.warn(API, "holdUnholdCall", "the hold operation is not supported")

            callback.onResult(false, baseCall)
        } else {
            UiLog.debug(API, "holdUnholdCall", "hold=$hold")

            if (hold) {
                call.hold()
            } else {
                call.unhold()
            }

            callback.onResult(true, baseCall)
        }
    }

    /**
     * Checks against the global mute flag from callHandler, not the entry's own isMuted, which
     * only setMicVolume updates. Once CAPABILITY_MUTE is present it returns true, even when the
     * flag is already set or callHandler is null.
     */
    private fun muteCall(baseCall: NativeInCall2, mute: Boolean): Boolean {
        UiLog.debug(API, "muteCall", "mute=$mute, call=$baseCall")

        if (!InCallUtils.isCallCapable(baseCall.call, Call.Details.CAPABILITY_MUTE)) {
            UiLog.warn(API, "muteCall", "doesn't support mute")

            return false
        } else {
            val isMuted = isMuted
            if (isMuted==mute) {
                UiLog.warn(API, "muteCall", "state already set isMuted=$isMuted")

                return true
            } else {
                callHandler?.setCallMuted(mute)
                return true
            }
        }
    }

    /**
     * Keeps conference participant lists in line with a call's parent link, then posts a
     * participant update. When the call has a parent, that conference's entry for the call gets
     * status 1 and the call's current simple state, and is added if absent. When it has no parent,
     * only the first conference listing its id is changed, as the inner comment says.
     */
    private fun onCallAttached(af: NativeInCall) {
        val parent = af.call.parent
        if (parent != null) {
            val baseCall = findByCall(parent)
            if (baseCall != null && baseCall is NativeInConferenceCall) {
                val list = baseCall.participants
                var exist = false
                list.forEachIndexed { index, participant ->
                    if (participant.callId == af.id) {
                        // Example: a participant added by processNewConference as (c1, p, 4, x)
                        // becomes (c1, p, 1, current state) once its call is attached under the
                        // parent. The peer field p is kept.
                        list[index] = InCallParticipant(participant.callId, participant.peer, 1, InCallUtils.getSimpleCallState(af.call))
                        exist = true
                    }
                }

                if (!exist) {
                    // A child the conference has not listed yet is appended, with af.state in the
                    // second slot, where existing entries keep their peer value.
                    list.add(InCallParticipant(af.id, af.state, 1, InCallUtils.getSimpleCallState(af.call)))
                }

                notifyOnConferenceParticipantUpdate(baseCall)
            } else {
                UiLog.warn(API, "onCallAttached", "the parent not found")
            }
        } else {
            // A parentless call that still appears in a conference list is marked 3 there and
            // keeps its media status, e.g. (c1, p, 1, x) becomes (c1, p, 3, x).
            val callId = af.id
            var conference: NativeInConferenceCall? = null
            synchronized(callLock, {
                calls.forEach { c ->
                    // the first conference holding this participant wins
                    if (conference == null && c is NativeInConferenceCall && c.participants.find { it.callId == callId } != null) {
                        conference = c
                    }
                }
            })
            if (conference != null) {
                val list = conference!!.participants
                list.forEachIndexed { index, participant ->
                    if (participant.callId == af.id) {
                        list[index] = InCallParticipant(participant.callId, participant.peer, 3, participant.mediaStatus)
                    }
                }

                notifyOnConferenceParticipantUpdate(conference!!)
            } else {
                UiLog.warn(API, "onCallAttached", "the participant does not belong to any conference")
            }
        }
    }

    /**
     * Emits a call state event built from the stored entry. Its callState is forced to 6 while the
     * Call has a parent and left unchanged otherwise; the stored entry itself is not updated. The
     * participant lists are then refreshed under callLock.
     */
    private fun onCallParentChanged(call: Call) {
        val hasParent = call.parent != null
        val baseCall = findByCall(call)
        if (baseCall != null && baseCall is NativeInCall) {
            notifyOnCallStateEvent(NativeInCall(baseCall.id, baseCall.call, baseCall.slotId, baseCall.isIncoming, baseCall.isMuted, if (hasParent) 6 else baseCall.callState, baseCall.mediaStatus, baseCall.timestamp, baseCall.uri))

            synchronized(callLock, {
                onCallAttached(baseCall)
            })
        } else {
            UiLog.warn(API, "onCallParentChanged", "call not found")
        }
    }

    /**
     * Drops the entry for a Call and reports its final state: convertCallState takes telecom's
     * detailed state, with the stored callState as the prior value. The callback is detached
     * before removal, so the Call stops reporting into this listener. Only parentless calls
     * produce an event here.
     */
    fun handleRemoveCall(call: Call) {
        synchronized(callLock, {
            val baseCall = findByCall(call)
            if (baseCall != null) {
                val state = InCallUtils.convertCallState(InCallUtils.getDetailedCallState(call), baseCall.callState)
                val mediaStatus = InCallUtils.getSimpleCallState(call)
                baseCall.call.unregisterCallback(callCallback)
                calls.remove(baseCall)
                val newCall = NativeInCall(baseCall.id, call, baseCall.slotId, baseCall.isIncoming, baseCall.isMuted, state, mediaStatus, baseCall.timestamp, baseCall.uri)
                if (call.parent == null) {
                    notifyOnCallStateEvent(newCall)
                }
            } else {
                UiLog.warn(API, "handleRemoveCall.synchronized", "call does not exist anymore")
            }
        })
    }

    /**
     * Works like handleRemoveCall for a conference entry, and its final event carries the
     * participant list as it stood. A Call that is tracked but not as NativeInConferenceCall is
     * only logged.
     */
    fun handleRemoveConference(call: Call) {
        synchronized(callLock, {
            val baseCall = findByCall(call)
            if (baseCall != null && baseCall is NativeInConferenceCall) {
                val state = InCallUtils.convertCallState(InCallUtils.getDetailedCallState(call), baseCall.callState)
                val mediaStatus = InCallUtils.getSimpleCallState(call)
                baseCall.call.unregisterCallback(callCallback)
                calls.remove(baseCall)
                val newCall = NativeInConferenceCall(baseCall.id, call, baseCall.slotId, baseCall.isIncoming, baseCall.isMuted, state, mediaStatus, baseCall.timestamp, baseCall.uri, baseCall.participants)
                notifyOnConferenceStateEvent(newCall)
            } else {
                UiLog.warn(API, "handleRemoveConference.synchronized", "call does not exist anymore")
            }
        })
    }

    /**
     * Finds the slot with equals, so a freshly built copy replaces the stored entry only if
     * NativeInCall2 equality matches the two. Otherwise the list stays as it is and a warning is
     * logged. It takes no lock.
     */
    fun updateBaseCall(newCall: NativeInCall2) {
        val index = calls.indexOf(newCall)

        if (index == -1) {
            UiLog.warn(API, "updateBaseCall", "call does not exist")
        } else {
            calls[index] = newCall
        }
    }

    /**
     * Linear scan under callLock that returns the first entry whose Call equals the given one, or
     * null.
     */
    fun findByCall(call: Call): NativeInCall2? {
        synchronized(callLock) {
            val iterator = calls.iterator()

            while (iterator.hasNext()) {
                val candidate = iterator.next()
                if (call == candidate.call) {
                    return candidate
                }
            }

            return null
        }
    }

    /**
     * Same scan keyed by the string id. If ids repeat, only the first entry with that id can be
     * reached.
     */
    private fun findById(callId: String): NativeInCall2? {
        synchronized(callLock) {
            val iterator = calls.iterator()

            while (iterator.hasNext()) {
                val candidate = iterator.next()
                if (callId == candidate.id) {
                    return candidate
                }
            }

            return null
        }
    }

    /**
     * Builds a conference entry from a telecom conference Call, but only when the Call has
     * children. Each child already tracked as a NativeInCall becomes a participant with status 4;
     * untracked children are skipped. After the entry is added, the method clears mute, posts the
     * conference event and then handles each child as a parent change. That order means the
     * participants exist before onCallAttached rewrites them.
     */
    fun processNewConference(call: Call) {
        UiLog.debug(API, "processNewConference", "call=$call")

        val children = call.children
        if (CollectionUtils2.isEmptyCollection(children)) {
            UiLog.error(API, "processNewConference", "no children calls")
        } else {
            // Copy-on-write list: each index assignment in onCallAttached copies the backing
            // array, and iterators walk a snapshot.
            val participants = CopyOnWriteArrayList<InCallParticipant>()
            children.forEach { c ->
                val baseCall = findByCall(c)
                if (baseCall != null && baseCall is NativeInCall) {
                    participants.add(InCallParticipant(baseCall.id, baseCall.state, 4, InCallUtils.getSimpleCallState(c)))
                }
            }

            // The id is "NativeConference:" plus the current millisecond count, e.g. 1234 gives
            // "NativeConference:1234". 7 is passed as the prior state because none exists yet, and
            // the entry starts unmuted and not incoming.
            val newCall = NativeInConferenceCall("NativeConference:" + System.currentTimeMillis(), call, InCallUtils.getSlotId(COMLibApp.getContext(), call), false, false, InCallUtils.convertCallState(InCallUtils.getDetailedCallState(call), 7), InCallUtils.getSimpleCallState(call), System.currentTimeMillis(), callHandler?.getCallURI(call), participants)

            UiLog.info(API, "processNewConference", "Call=$newCall")

            synchronized(callLock) {
                calls.add(newCall)
            }

            // Brings the global mute flag in line with the new entry's isMuted=false; the returned
            // result is ignored.
            muteCall(newCall, false)
            notifyOnConferenceStateEvent(newCall)
            // Runs after the entry is stored, so onCallAttached finds the parent conference and
            // moves each participant from status 4 to 1.
            children.forEach { c ->
                onCallParentChanged(c)
            }

        }
    }

    /**
     * All three notifiers post a WmcTask under the same strand key "InCallAPI.events", so call,
     * conference and participant events share one strand. Callers that hold callLock only enqueue
     * the task here.
     */
    fun notifyOnCallStateEvent(updatedCall: NativeInCall) {
        val builder = WmcTask.Builder("InCallAPI.notifyOnCallStateEvent")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("InCallAPI.events"))
        builder.setRunnable(DispatchRunnable13(updatedCall))
        ThreadManager.execute(WmcTask(builder))
    }

    fun notifyOnConferenceStateEvent(conference: NativeInConferenceCall) {
        val builder = WmcTask.Builder("InCallAPI.notifyOnConferenceStateEvent")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("InCallAPI.events"))
        builder.setRunnable(DeferredActionRunnable(conference))
        ThreadManager.execute(WmcTask(builder))
    }

    private fun notifyOnConferenceParticipantUpdate(conference: NativeInConferenceCall) {
        val builder = WmcTask.Builder("InCallAPI.notifyOnConferenceParticipantUpdateEven")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("InCallAPI.events"))
        builder.setRunnable(SwitchRunnable(conference))
        ThreadManager.execute(WmcTask(builder))
    }

    /**
     * Global mute as reported by callHandler, which is false when no handler is set. It can differ
     * from an entry's own isMuted flag.
     */
    val isMuted: Boolean
        get() = callHandler?.isCallMuted ?: false

    /**
     * Creates a conference entry the first time a conference Call reports two or more children.
     * Example: a size of 1 does nothing, a size of 2 with no entry calls processNewConference, and
     * a later size of 3 only logs. Non-conference Calls are ignored.
     */
    override fun onChildrenChanged(call: Call, children: MutableList<Call>) {
        val size = children.size
        val isConference = InCallUtils.isConference(call)
        UiLog.debug(API, "onChildrenChanged", "isConference=$isConference, participants=$size")
        if (isConference && size >= 2) {
            val cf = findByCall(call)
            if (cf != null) {
                UiLog.debug(API, "onChildrenChanged", "conference already exists")
            } else {
                processNewConference(call)
            }
        }
    }

    /**
     * Takes one of three branches: conference Calls update their own entry, Calls with a parent
     * update their entry and their participant slot, and other Calls update their entry and post a
     * call event. STATE_DISCONNECTED is skipped in every branch; entries leave the list only
     * through handleRemoveCall or handleRemoveConference.
     */
    override fun onCallStateChanged(call: Call, newState: Int) {
        if (InCallUtils.isConference(call)) {
            UiLog.debug(API, "onConferenceStateChanged", "call=$call, state=$newState")

            if (newState != Call.STATE_DISCONNECTED) {
                synchronized(callLock) {
                    val baseCall = findByCall(call)
                    if (baseCall != null && baseCall is NativeInConferenceCall) {
                        val state = InCallUtils.convertCallState(newState, baseCall.callState)
                        val mediaStatus = InCallUtils.getSimpleCallState(call)
                        UiLog.debug(API, "onConferenceStateChanged.synchronized", "oldState=${baseCall.callState}, newState=${state}, oldMediaStatus=${baseCall.mediaStatus}, newMediaStatus=${mediaStatus}")
                        // When both the converted state and the media status are unchanged,
                        // nothing is stored and no event is posted, so repeated callbacks are
                        // filtered out.
                        if (baseCall.callState != state || baseCall.mediaStatus != mediaStatus) {
                            // re-apply the conference's own mute flag once its media is resumed
                            if (baseCall.callState == 5 && state == 5) {
                                if (baseCall.mediaStatus == 2 && mediaStatus == 1 && isMuted != baseCall.isMuted) {
                                    muteCall(baseCall, baseCall.isMuted)
                                }
                            }

                            val updatedCall = NativeInConferenceCall(baseCall.id, call, baseCall.slotId, baseCall.isIncoming, baseCall.isMuted, state, mediaStatus, baseCall.timestamp, baseCall.uri, baseCall.participants)
                            updateBaseCall(updatedCall)
                            notifyOnConferenceStateEvent(updatedCall)
                        }
                    } else {
                        UiLog.warn(API, "onConferenceStateChanged.synchronized", "No call found=$call")
                    }
                }
            }
        } else if (call.parent != null) {
            // A child whose parent is not tracked as a conference is dropped before any lookup of
            // the child itself.
            val parent = call.parent
            val baseCall = findByCall(parent)

            if (baseCall == null || baseCall !is NativeInConferenceCall) {
                UiLog.warn(API, "onStateChanged", "no conference found")
                return
            }

            UiLog.debug(API, "onConferenceCallChildStateChanged", "call=$call, state=$newState")
            if (newState != Call.STATE_DISCONNECTED) {
                synchronized(callLock) {
                    val call1 = findByCall(call)
                    if (call1 != null && call1 is NativeInCall) {
                        val state = InCallUtils.convertCallState(newState, call1.callState)
                        val mediaStatus = InCallUtils.getSimpleCallState(call)
                        UiLog.debug(API, "onConferenceCallChildStateChanged.synchronized", "oldState=${call1.callState}, newState=$state, oldMediaStatus=${call1.mediaStatus}, newMediaStatus=$mediaStatus")
                        if (call1.callState != state || call1.mediaStatus != mediaStatus) {
                            val newCall = NativeInCall(call1.id, call, call1.slotId, call1.isIncoming, call1.isMuted, state, mediaStatus, call1.timestamp, call1.uri)
                            updateBaseCall(newCall)
                            // A child's change goes out as a participant update through
                            // onCallAttached, not as a call state event.
                            onCallAttached(newCall)
                        }
                    } else {
                        UiLog.warn(API, "onConferenceCallChildStateChanged.synchronized", "No call found=$call")
                    }
                }
            }
        } else {
            UiLog.debug(API, "onCallStateChanged", "call=$call, state=$newState")
            if (newState != Call.STATE_DISCONNECTED) {
                synchronized(callLock) {
                    val baseCall = findByCall(call)
                    if (baseCall != null && baseCall is NativeInCall) {
                        val handledState = InCallUtils.convertCallState(newState, baseCall.callState)
                        val mediaStatus = InCallUtils.getSimpleCallState(call)
                        UiLog.debug(API, "onCallStateChanged.synchronized", "oldState=${baseCall.callState}, newState=$handledState, oldMediaStatus=${baseCall.mediaStatus}, newMediaStatus=$mediaStatus")
                        if (baseCall.callState != handledState || baseCall.mediaStatus != mediaStatus) {
                            // re-apply the call's own mute flag once its media is resumed
                            if (handledState == 5) {
                                // Example: a stored entry at (5, media 2) moving to (5, media 1),
                                // with global mute true and the call's flag false, calls
                                // muteCall(false). Arriving at 5 from another state only needs
                                // media 1 and a mismatch.
                                if (baseCall.callState == 5) {
                                    if (baseCall.mediaStatus == 2 && mediaStatus == 1 && isMuted != baseCall.isMuted) {
                                        muteCall(baseCall, baseCall.isMuted)
                                    }
                                } else if (mediaStatus == 1 && isMuted != baseCall.isMuted) {
                                    muteCall(baseCall, baseCall.isMuted)
                                }
                            }

                            val updatedCall = NativeInCall(baseCall.id, call, baseCall.slotId, baseCall.isIncoming, baseCall.isMuted, handledState, mediaStatus, baseCall.timestamp, baseCall.uri)
                            updateBaseCall(updatedCall)
                            if(call.parent==null){
                                notifyOnCallStateEvent(updatedCall)
                            }
                        }
                    } else {
                        UiLog.warn(API, "onCallStateChanged.synchronized", "No call found=$call")
                    }
                }
            }
        }
    }

    /**
     * Treated as a parent change: an event from the stored entry for call, followed by a
     * participant refresh.
     */
    override fun onCallReplaced(call: Call, newCall: Call?) {
        onCallParentChanged(call)
    }

    /**
     * Routes by the conference flag to handleRemoveConference or handleRemoveCall. Both remove an
     * entry that already exists; for a Call not in the list they only log a warning.
     */
    override fun onCallAdded(call: Call) {
        if (InCallUtils.isConference(call)) {
            handleRemoveConference(call)
        } else {
            handleRemoveCall(call)
        }
    }

    /**
     * Maps volume to mute: volume <= 0 mutes, so 0 or -3 gives mute=true and 5 gives mute=false.
     * It compares with the entry's own flag. On success the entry is read again under callLock and
     * stored with the new flag, so changes made after the first lookup are kept. The callback
     * receives the entry as it was before the flag changed.
     */
    fun setMicVolume(callId: String, volume: Int, callback: InCallActionCallback) {
        UiLog.debug(API, "setMicVolume", "callId=$callId" + "Id, volume=$volume")
        val baseCall = findById(callId)

        if (baseCall == null) {
            UiLog.warn(API, "setMicVolume", "call does not exist anymore")

            callback.onResult(false, null)
        } else {
            val mute = volume <= 0
            if (baseCall.isMuted == mute) {
                UiLog.warn(API, "setMicVolume", "call state already set isMuted=" + mute)
                callback.onResult(true, baseCall)
            } else {
                val result = muteCall(baseCall, mute)
                if (result) {
                    synchronized(callLock) {
                        val current = findById(callId)
                        when (current) {
                            is NativeInConferenceCall -> updateBaseCall(NativeInConferenceCall(current.id, current.call, current.slotId, current.isIncoming, mute, current.callState, current.mediaStatus, current.timestamp, current.uri, current.participants))
                            is NativeInCall -> updateBaseCall(NativeInCall(current.id, current.call, current.slotId, current.isIncoming, mute, current.callState, current.mediaStatus, current.timestamp, current.uri))
                        }
                    }
                }
                callback.onResult(result, baseCall)
            }
        }
    }

    /**
     * An unknown id fails with a null call; otherwise holdUnholdCall decides the outcome and
     * answers the callback.
     */
    fun holdCall(callId: String, callback: InCallActionCallback) {
        UiLog.debug(API, "holdCall", "callId=$callId")
        val baseCall = findById(callId)

        if (baseCall == null) {
            UiLog.warn(API, "holdCall", "call does not exist anymore")
            callback.onResult(false, null)
        } else {
            holdUnholdCall(baseCall, true, callback)
        }
    }

    fun unholdCall(callId: String, callback: InCallActionCallback) {
        UiLog.debug(API, "unholdCall", "callId=$callId")
        val baseCall = findById(callId)

        if (baseCall == null) {
            UiLog.warn(API, "unholdCall", "call does not exist anymore")
            callback.onResult(false, null)
        } else {
            holdUnholdCall(baseCall, false, callback)
        }
    }

    /**
     * Success only means that disconnect() was requested. The entry stays in calls until
     * handleRemoveCall or handleRemoveConference drops it.
     */
    fun hangupCall(callId: String, callback: InCallActionCallback) {
        UiLog.debug(API, "hangupCall", "callId=$callId")

        val baseCall = findById(callId)

        if (baseCall == null) {
            UiLog.error(API, "hangupCall", "call does not exist")

            callback.onResult(false, null)
        } else {
            baseCall.call.disconnect()
            callback.onResult(true, baseCall)
        }
    }

    /**
     * Merges only when the merge Call appears in the base Call's conferenceableCalls, and the loop
     * stops at the first match. Success reports the base entry as soon as conference() is
     * requested. The conference entry itself is created when onChildrenChanged sees two or more
     * children.
     */
    fun mergeCalls(baseCallId: String, mergeCallId: String, callback: InCallActionCallback) {
        UiLog.debug(API, "mergeCalls", "baseCall=$baseCallId, mergeCall=$mergeCallId")

        val baseCall = findById(baseCallId)
        val mergeCall = findById(mergeCallId)

        if (baseCall == null) {
            UiLog.error(API, "mergeCalls", "base call is not valid")

            callback.onResult(false, null)
        } else if (mergeCall == null) {
            UiLog.error(API, "mergeCalls", "merge call is not valid")

            callback.onResult(false, null)
        } else {
            val baseConferences: List<Call?>? = baseCall.call.conferenceableCalls
            if (baseConferences == null) {
                UiLog.error(API, "mergeCalls", "no conferenceable calls")
                callback.onResult(false, null)
            }else{
                var conference = false
                for (conferenceCall in baseConferences){
                    UiLog.debug(API, "mergeCalls", "check conference conferenceable=$conferenceCall and mergecall=$mergeCall")
                    if (conferenceCall == mergeCall.call) {
                        conference=true
                        break
                    } else
                        continue
                }
                if (conference){
                    UiLog.debug(API, "mergeCalls", "merge between baseCall=$baseCall and mergeCall=$mergeCall")
                    baseCall.call.conference(mergeCall.call)

                    callback.onResult(true, baseCall)
                }else{
                    UiLog.error(API, "mergeCalls", "conference between baseCall=$baseCall" + "and mergeCall=$mergeCall"  + "is not available")

                    callback.onResult(false, null)
                }
            }
        }
    }

    fun answerCall(callId: String, audioOnly: Boolean, callback: InCallActionCallback) {
        UiLog.debug(API, "answerCall", "callId=$callId, audioOnly=$audioOnly")
        val baseCall = findById(callId)

        if (baseCall == null) {
            UiLog.warn(API, "answerCall", "call does not exist anymore")
            callback.onResult(false, null)
        } else {
            // audioOnly=true answers with STATE_AUDIO_ONLY; false asks for bidirectional video.
            baseCall.call.answer(if (audioOnly) VideoProfile.STATE_AUDIO_ONLY else VideoProfile.STATE_BIDIRECTIONAL)
            callback.onResult(true, baseCall)
        }
    }

    fun rejectCall(callId: String, callback: InCallActionCallback) {
        UiLog.debug(API, "rejectCall", "callId=$callId")
        val baseCall = findById(callId)

        if (baseCall == null) {
            UiLog.warn(API, "rejectCall", "call does not exist anymore")
            callback.onResult(false, null)
        } else {
            // Rejects without sending a text message to the caller.
            baseCall.call.reject(false, null)
            callback.onResult(true, baseCall)
        }
    }

    fun dialDtmf(callId: String, digits: String, callback: InCallActionCallback) {
        UiLog.debug(API, "dialDtmf", "callId=$callId, digits=$digits")
        val baseCall = findById(callId)

        if (baseCall == null) {
            UiLog.warn(API, "dialDtmf", "call does not exist anymore")
            callback.onResult(false, null)
        } else {
            // Each character is played and stopped at once, e.g. "12#" gives three play/stop pairs
            // back to back. An empty string sends nothing but still reports success.
            for (digit in digits) {
                baseCall.call.playDtmfTone(digit)
                baseCall.call.stopDtmfTone()
            }
            callback.onResult(true, baseCall)
        }
    }

    /**
     * Answers telecom's request for the account of an outgoing call (state SELECT_PHONE_ACCOUNT).
     * An account that can't be found drops the call.
     */
    fun setPhoneAccount(callId: String, phoneAccountId: String?) {
        UiLog.debug(API, "setPhoneAccount", "callId=$callId, phoneAccountId=$phoneAccountId")
        val baseCall = findById(callId)
        if (baseCall == null) {
            UiLog.warn(API, "setPhoneAccount", "call does not exist anymore")
            return
        }
        // A null phoneAccountId is treated the same way as an id with no matching handle.
        val handle = if (phoneAccountId == null) null
            else InCallUtils.getPhoneAccountHandle(COMLibApp.getContext(), phoneAccountId)
        if (handle == null) {
            UiLog.warn(API, "setPhoneAccount", "invalid phone account")
            baseCall.call.disconnect()
        } else {
            baseCall.call.phoneAccountSelected(handle, false)
        }
    }

    /**
     * Places a native call through telecom; the call then reaches the app's InCallService. An
     * anonymous call is dialled with the #31# prefix (caller id hidden).
     */
    fun makeCall(phoneNumber: String, isVideo: Boolean, isAnonymous: Boolean, account: PhoneAccountHandle?) {
        UiLog.debug(API, "makeCall", "number=$phoneNumber, isVideo=$isVideo, isAnonymous=$isAnonymous, account=$account")
        val context = COMLibApp.getContext()
        // Example: an anonymous call to 5550100 dials the tel number "#31#5550100".
        val number = if (isAnonymous) "#31#$phoneNumber" else phoneNumber
        val extras = Bundle()
        if (isVideo) {
            extras.putInt(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, VideoProfile.STATE_BIDIRECTIONAL)
        }
        if (account != null) {
            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account)
        }
        // A SecurityException, for instance when the app lacks permission to place calls, is only
        // logged; the caller gets no result either way.
        try {
            val telecomManager = context.getSystemService(TelecomManager::class.java)
            telecomManager?.placeCall(Uri.fromParts("tel", number, null), extras)
        } catch (e: SecurityException) {
            UiLog.error(API, "makeCall", "call not placed: $e")
        }
    }
}
