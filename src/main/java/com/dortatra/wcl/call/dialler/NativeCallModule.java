/*
 * Bridges Android telecom calls to a native call layer addressed by a pointer, translating each
 * call into a peer URI and reporting adds, state changes, conference links and removals through
 * native callbacks. The public instance methods post call events as messages to a Handler on the
 * library looper, and EventHandler routes them to processCallAdded, processConferenceCallAdded or
 * processCallOrConferenceDestroyed. Per-call CallEventCallback instances post later telecom events
 * to the same looper. The native pointer, the Call-to-CallExtraData map and the in-call service
 * are static and guarded by sLock. While the pointer is zero, events are dropped or deferred; init
 * stores the pointer and queues message 3, which replays the service's current calls.
 */
package com.dortatra.wcl.call.dialler;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.VideoProfile;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.ObjectPrinter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.M)
public class NativeCallModule
{
    private static final String TAG = "COMLib.CallController.Native.CallModule";

    /**
     * Guards sNativePtr, sCalls and sInCallService, which are touched both from the library looper
     * and from the callers of the public methods.
     */
    private static final Object sLock = new Object();
    /**
     * Zero means the native side is not ready; every processing path checks it under sLock and
     * copies it into a local before calling native code.
     */
    private static long sNativePtr = 0;
    /**
     * An entry with a null peer means the call has been seen (direction stored or callback
     * registered) but not yet reported to native; a non-null peer marks a call the native side
     * knows about.
     */
    private static Map<Call, CallExtraData> sCalls = new HashMap<>();
    /**
     * May be null; used as a fallback for call direction, for the replay in message 3, for the
     * conference hangup check and to announce new URIs.
     */
    private static NativeInCallService sInCallService;

    /**
     * Bound to the library looper with an EventHandler, so add and remove processing runs one
     * message at a time on that looper.
     */
    private Handler mHandler;

    /**
     * Returns the peer URI and a slot id; processCallAdded uses the returned slot in place of the
     * one it passed in.
     */
    public static native Pair<URI, Integer> getPeer(long nativePtr, String number, int slotId);

    /**
     * Builds a conference peer from the participant numbers and returns it with its slot.
     */
    public static native Pair<URI, Integer> setupConference(long nativePtr, List<String> participants);

    /**
     * Used by processCallAdded to refuse a second call to a peer the native side already has.
     */
    public static native boolean hasCallForPeer(long nativePtr, URI number);

    /**
     * The state arguments of these callbacks come from NativeCallUtils.convertState and the cause
     * arguments from NativeCallUtils.convertDisconnectCause.
     */
    public static native void onCallAdded(long nativePtr, URI peer, int slotId, int state, boolean isVideo, boolean incoming);

    public static native void onCallRemoved(long nativePtr, URI peer, int disconnectCause);

    public static native void onCallStateChanged(long nativePtr, URI peer, int state);

    public static native void onCallParentChanged(long nativePtr, URI confPeer, URI peer, int state);

    public static native void onConferenceCallAdded(long nativePtr, URI peer, int slotId, int state, boolean isVideo);

    public static native void onConferenceCallRemoved(long nativePtr, URI peer, int disconnectCause);

    public static native void onConferenceCallStateChanged(long nativePtr, URI peer, int state);

    public static native void onConferenceCallChildStateChanged(long nativePtr, URI confPeer, URI peer, int state);

    /**
     * Per-call record kept in sCalls; peer stays null until the call is reported to native, and
     * incoming is the direction found when the call was first seen (false for conferences).
     */
    public static final class CallExtraData
    {
        public CallExtraData(URI peer, boolean incoming)
        {
            this.peer = peer;
            this.incoming = incoming;
        }

        public URI peer;
        public boolean incoming;
    }

    /**
     * Registered on each tracked call; events that change native state are re-posted to the
     * library looper so they are ordered with EventHandler messages, while the other overrides
     * only log.
     */
    public static final class CallEventCallback extends Call.Callback
    {
        private Handler mHandler;

        public CallEventCallback()
        {
            mHandler = new Handler(COMLibApp.getLooper());
        }

        @Override
        public void onCallDestroyed(final Call call)
        {
            super.onCallDestroyed(call);

            ReportManagerAPI.debug(TAG, "CallEventCallback | onCallDestroyed | call=" + call);

            // A destroy may also arrive as message 2 from onCallRemoved; whichever run comes
            // second finds no map entry and sends nothing to native.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    processCallOrConferenceDestroyed(call);
                }
            });
        }

        // Called when the canned text responses for this call have been loaded.
        @Override
        public void onCannedTextResponsesLoaded(Call call, List<String> cannedTextResponses)
        {
            super.onCannedTextResponsesLoaded(call, cannedTextResponses);

            ReportManagerAPI.debug(TAG, "CallEventCallback | onCannedTextResponsesLoaded | call=" + call + " | cannedTextResponses=" + cannedTextResponses);
        }

        // Called when the children of this Call have changed. An empty list is passed [into
        // this method] if this call has no children.
        @Override
        public void onChildrenChanged(final Call call, final List<Call> children)
        {
            super.onChildrenChanged(call, children);

            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    final int numParticipants = children.size();
                    final boolean isConference = NativeCallUtils.isConference(call);

                    ReportManagerAPI.debug(TAG, "CallEventCallback | onChildrenChanged"
                            + " | call=" + call
                            + " | children=" + children
                            + " | isConference=" + isConference
                            + " | numParticipants=" + numParticipants);

                    // A conference is set up only once it has at least two children; a conference
                    // with one child left is ignored here.
                    if (isConference && numParticipants >= 2)
                    {
                        synchronized (sLock)
                        {
                            // Dropped while native is not ready; message 3 queued by init replays
                            // conferences still present at that time.
                            if (sNativePtr == 0)
                            {
                                ReportManagerAPI.warn(TAG, "CallEventCallback | onChildrenChanged | handler not ready, discarding child changed event");
                                return;
                            }

                            CallExtraData data = sCalls.get(call);
                            // A peer already set means the conference was reported before, so it
                            // is not set up a second time.
                            if (data != null && data.peer != null)
                            {
                                return;
                            }
                        }

                        ReportManagerAPI.debug(TAG, "CallEventCallback | onChildrenChanged | minimum numParticipants found, start processing conference");

                        // Called outside sLock because processNewConferenceCall takes the lock
                        // itself.
                        processNewConferenceCall(call);
                    }
                }
            });
        }

        // Called when a Call's ability to initiate conference calls changes.
        @Override
        public void onConferenceableCallsChanged(Call call, List<Call> conferenceableCalls)
        {
            super.onConferenceableCallsChanged(call, conferenceableCalls);

            ReportManagerAPI.debug(TAG, "CallEventCallback | onConferenceableCallsChanged | call=" + call + " | conferenceableCalls=" + conferenceableCalls);
        }

        @Override
        public void onConnectionEvent(Call call, String event, Bundle extras)
        {
            super.onConnectionEvent(call, event, extras);

            ReportManagerAPI.debug(TAG, "CallEventCallback | onConnectionEvent"
                    + " | call=" + call
                    + " | event=" + event
                    + " | extras=" + ObjectPrinter.toString(extras));
        }

        @Override
        public void onDetailsChanged(Call call, Call.Details details)
        {
            super.onDetailsChanged(call, details);

            ReportManagerAPI.debug(TAG, "CallEventCallback | onDetailsChanged | call=" + call + " | details=" + details);
        }

        @Override
        public void onParentChanged(final Call call, final Call parent)
        {
            super.onParentChanged(call, parent);

            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    URI peer;
                    URI ccPeer = null;
                    long nativePtr;

                    // Both peers are read under one lock so the child and its conference are
                    // resolved from the same map state.
                    synchronized (sLock)
                    {
                        if (sNativePtr == 0)
                        {
                            ReportManagerAPI.warn(TAG, "CallEventCallback | onParentChanged | handler not ready, discarding parent changed event");
                            return;
                        }

                        CallExtraData data = sCalls.get(call);
                        peer = data != null ? data.peer : null;
                        nativePtr = sNativePtr;

                        // A null parent means the call left its conference; ccPeer stays null and
                        // native receives a null conference peer.
                        if (parent != null)
                        {
                            data = sCalls.get(parent);
                            // A parent without a peer has not been reported to native, so linking
                            // to it is abandoned.
                            if (data == null || data.peer == null)
                            {
                                ReportManagerAPI.error(TAG, "CallEventCallback | onParentChanged | unable to find conference call peer for call=" + parent);
                                return;
                            }

                            ccPeer = data.peer;
                        }
                    }

                    ReportManagerAPI.debug(TAG, "CallEventCallback | onParentChanged"
                            + " | peer=" + peer
                            + " | ccPeer=" + ccPeer
                            + " | call=" + call
                            + " | parent=" + parent);

                    // A call without a peer was never reported to native, so there is nothing to
                    // update.
                    if (peer == null)
                    {
                        return;
                    }

                    // The state sent is the call's current state read at run time, not a value
                    // captured when the event fired.
                    onCallParentChanged(nativePtr, ccPeer, peer, NativeCallUtils.convertState(call.getState()));
                }
            });
        }

        @Override
        public void onPostDialWait(Call call, String remainingPostDialSequence)
        {
            super.onPostDialWait(call, remainingPostDialSequence);

            ReportManagerAPI.debug(TAG, "CallEventCallback | onPostDialWait"
                    + " | call=" + call
                    + " | remainingPostDialSequence=" + remainingPostDialSequence);
        }

        @Override
        public void onStateChanged(final Call call, final int state)
        {
            super.onStateChanged(call, state);

            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    URI peer;
                    long nativePtr;

                    synchronized (sLock)
                    {
                        if (sNativePtr == 0)
                        {
                            ReportManagerAPI.warn(TAG, "CallEventCallback | onStateChanged | handler not ready, discarding call state event");
                            return;
                        }

                        CallExtraData data = sCalls.get(call);
                        peer = data != null ? data.peer : null;
                        nativePtr = sNativePtr;
                    }

                    ReportManagerAPI.debug(TAG, "CallEventCallback | onStateChanged"
                            + " | state=" + state
                            + " | peer=" + peer
                            + " | call=" + call);

                    // Calls not yet reported to native, for example ones still deferred before
                    // init, get no state update.
                    if (peer == null)
                    {
                        return;
                    }

                    // The conference itself is tested before the parent check; a child is routed
                    // with its conference's peer, and any other call is reported as a single call.
                    if (NativeCallUtils.isConference(call))
                    {
                        // This is a conference call
                        onConferenceCallStateChanged(nativePtr, peer, NativeCallUtils.convertState(state));
                    }
                    else if (call.getParent() != null)
                    {
                        // This is child of a conference
                        URI ccPeer;
                        synchronized (sLock)
                        {
                            CallExtraData data = sCalls.get(call.getParent());
                            // A child whose conference has no peer yet cannot be addressed in
                            // native, so the state change is dropped.
                            if (data == null || data.peer == null)
                            {
                                ReportManagerAPI.error(TAG, "CallEventCallback | onStateChanged | unable to find conference call peer for call=" + call);
                                return;
                            }
                            ccPeer = data.peer;
                        }

                        onConferenceCallChildStateChanged(nativePtr, ccPeer, peer, NativeCallUtils.convertState(state));
                    }
                    else
                    {
                        // This is a single call
                        onCallStateChanged(nativePtr, peer, NativeCallUtils.convertState(state));
                    }
                }
            });
        }

        @Override
        public void onVideoCallChanged(Call call, InCallService.VideoCall videoCall)
        {
            super.onVideoCallChanged(call, videoCall);

            ReportManagerAPI.debug(TAG, "CallEventCallback | onVideoCallChanged | call=" + call);
        }
    }

    /**
     * Message codes: 0 adds a call, 1 adds a conference, 2 destroys a call, 3 replays all service
     * calls after init; obj is a Pair of Call and Handler for 0 and 1 and the Call for 2.
     */
    public static final class EventHandler implements Handler.Callback
    {
        private EventHandler()
        {
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    return processCallAdded(((Pair<Call, Handler>) msg.obj).first, ((Pair<Call, Handler>) msg.obj).second);
                case 1:
                    return processConferenceCallAdded(((Pair<Call, Handler>) msg.obj).first, ((Pair<Call, Handler>) msg.obj).second);
                case 2:
                    processCallOrConferenceDestroyed((Call) msg.obj);

                    return true;

                case 3:
                {
                    List<Call> calls;
                    synchronized (sLock)
                    {
                        if (sInCallService == null)
                        {
                            // Without a service there is no call list to replay, so the message
                            // reports unhandled.
                            return false;
                        }

                        calls = sInCallService.getCalls();
                    }

                    if (calls == null || calls.isEmpty())
                    {
                        return false;
                    }

                    // handleMessage runs on the library looper, so this no-argument Handler binds
                    // to that looper and the replayed calls' callbacks are delivered there.
                    Handler handler = new Handler();

                    // Plain calls are replayed first so that conference children already have
                    // peers when processNewConferenceCall links them.
                    for (Call i : calls)
                    {
                        if (NativeCallUtils.isConference(i))
                        {
                            continue;
                        }

                        ReportManagerAPI.debug(TAG, "init | send delayed call event | call=" + i);

                        // Results are not checked; each failure is already logged inside
                        // processCallAdded.
                        processCallAdded(i, handler);
                    }

                    for (Call i : calls)
                    {
                        if (!NativeCallUtils.isConference(i))
                        {
                            continue;
                        }

                        ReportManagerAPI.debug(TAG, "init | send delayed conference event | call=" + i);

                        processConferenceCallAdded(i, handler);
                    }

                    return true;
                }
            }

            ReportManagerAPI.warn(TAG, "unhandled message | what=" + msg.what);

            return false;
        }
    }

    /**
     * Reads sNativePtr without locking; the shown caller, processCallAdded, holds sLock. Returns
     * null when the call has no number.
     */
    private static Pair<URI, Integer> getPeer(Call call, int slotId)
    {
        final String number = NativeCallUtils.getCallNumber(call);

        if (TextUtils.isEmpty(number))
        {
            ReportManagerAPI.error(TAG, "getPeer | unable to get number for call"
                    + " | call=" + call
                    + " | slotId=" + slotId);
            return null;
        }

        return getPeer(sNativePtr, number, slotId);
    }

    /**
     * The replay message is only queued here and runs later on the library looper, after this lock
     * is released and with the new pointer in place.
     */
    private static void init(long nativePtr)
    {
        synchronized (sLock)
        {
            ReportManagerAPI.info(TAG, "init | nativePtr=" + nativePtr);

            sNativePtr = nativePtr;

            new Handler(COMLibApp.getLooper(), new EventHandler()).obtainMessage(3).sendToTarget();
        }
    }

    /**
     * Three-way result: the direction is taken from the call state first, then from the service,
     * and null means it could not be found. Called by processCallAdded while it holds sLock; Java
     * monitors are reentrant, so taking sLock again here does not block.
     */
    @Nullable
    private static Boolean isIncoming(Call call)
    {
        if (call == null)
        {
            return null;
        }

        Boolean incoming = NativeCallUtils.isIncoming(call);
        if (incoming != null)
        {
            return incoming;
        }

        ReportManagerAPI.warn(TAG, "isIncoming | unable to find call direction from state, asking service | call=" + call);

        NativeInCallService service;
        synchronized (sLock)
        {
            service = sInCallService;
        }

        if (service == null)
        {
            ReportManagerAPI.error(TAG, "isIncoming | service not available at the moment");
            return null;
        }

        incoming = service.isCallIncoming(call);
        if (incoming == null)
        {
            ReportManagerAPI.error(TAG, "isIncoming | unable to find call direction | call=" + call);
            return null;
        }

        return incoming;
    }

    /**
     * Returns true only once native has been told of the call; every failure returns false and
     * leaves the map entry with a null peer, so a later replay can try again.
     */
    private static boolean processCallAdded(Call call, Handler callHandler)
    {
        URI peer;
        int state, slot;
        boolean video, incoming;
        long nativePtr;
        NativeInCallService service;

        synchronized (sLock)
        {
            CallExtraData data = sCalls.get(call);
            if (data == null)
            {
                // The direction is resolved only when no entry exists; on failure nothing is
                // stored, so the next attempt resolves it again.
                Boolean direction = isIncoming(call);
                if (direction == null)
                {
                    ReportManagerAPI.error(TAG, "onCallAdded | unable to find call direction | call=" + call);
                    return false;
                }

                sCalls.put(call, data = new CallExtraData(null, direction));
            }

            // The entry is stored before this check so the direction found now is kept for the
            // replay after init.
            if (sNativePtr == 0)
            {
                ReportManagerAPI.warn(TAG, "onCallAdded | handler not ready, delay call added event");
                return false;
            }

            state = NativeCallUtils.convertState(call.getState());
            // The slot found locally is only a hint; the slot returned by native replaces it.
            slot = NativeCallUtils.getSlotId(COMLibApp.getContext(), call);
            video = !VideoProfile.isAudioOnly(call.getDetails().getVideoState());

            Pair<URI, Integer> result = getPeer(call, slot);
            if (result == null)
            {
                ReportManagerAPI.error(TAG, "onCallAdded | unable to create call peer | call=" + call);
                return false;
            }
            peer = result.first;
            slot = result.second;

            if (peer == null || !peer.isValid())
            {
                ReportManagerAPI.error(TAG, "onCallAdded | invalid call peer | call=" + call);
                return false;
            }

            if (hasCallForPeer(sNativePtr, peer))
            {
                ReportManagerAPI.error(TAG, "onCallAdded | call already ongoing (right now we only support one call for peer) | call=" + call);
                return false;
            }

            // The callback is registered before the peer is stored, with events delivered through
            // the handler that was passed in.
            call.registerCallback(new CallEventCallback(), callHandler);

            // The entry is looked up again rather than reused before the peer is written.
            if ((data = sCalls.get(call)) == null)
            {
                ReportManagerAPI.error(TAG, "onCallAdded | unable to find call data | call=" + call);
                return false;
            }

            data.peer = peer;

            nativePtr = sNativePtr;
            incoming = data.incoming;
            service = sInCallService;
        }

        // Native and service notifications run outside sLock, using the values copied while the
        // lock was held.
        onCallAdded(nativePtr, peer, slot, state, video, incoming);

        if (service != null)
        {
            service.onNewURIForCall(peer, call);
        }

        return true;
    }

    /**
     * Handles both plain calls and conferences; the entry is removed before the readiness check,
     * so it is gone even when nothing is sent to native.
     */
    private static void processCallOrConferenceDestroyed(Call call)
    {
        final boolean isConference = NativeCallUtils.isConference(call);

        URI peer;
        long nativePtr;
        NativeInCallService service;

        synchronized (sLock)
        {
            CallExtraData data = sCalls.remove(call);

            if (sNativePtr == 0)
            {
                ReportManagerAPI.warn(TAG, "processCallOrConferenceDestroyed | handler not ready, call disconnected before handler start | call=" + call);
                return;
            }

            // Calls never reported to native (no entry or a null peer) produce no removal
            // callback.
            if (data == null || data.peer == null)
            {
                return;
            }

            nativePtr = sNativePtr;
            peer = data.peer;
            service = sInCallService;
        }

        if (isConference)
        {
            int cause = NativeCallUtils.convertDisconnectCause(call);
            // When the converted cause is 2 and the service says the conference was not hung up
            // locally, the cause sent is changed to 3.
            if (cause == 2)
            {
                if (!service.wasConferenceCallHangupLocally(call))
                {
                    // The other party has disconnected all calls
                    cause = 3;
                }
            }

            onConferenceCallRemoved(nativePtr, peer, cause);
        }
        else
        {
            onCallRemoved(nativePtr, peer, NativeCallUtils.convertDisconnectCause(call));
        }
    }

    /**
     * Returns true when the conference is already reported or is still too small to set up. The
     * callback is registered only when the call had no entry, so repeated adds do not register it
     * twice.
     */
    private static boolean processConferenceCallAdded(Call call, Handler callHandler)
    {
        boolean registered;
        synchronized (sLock)
        {
            CallExtraData data = sCalls.get(call);
            if (data != null && data.peer != null)
            {
                return true;
            }

            registered = data != null;
            if (data == null)
            {
                sCalls.put(call, new CallExtraData(null, false));
            }
        }

        if (!registered)
        {
            call.registerCallback(new CallEventCallback(), callHandler);
        }

        // The count comes from the participant list built from the children, not from the raw
        // child count used in onChildrenChanged.
        int participantCount = NativeCallUtils.getParticipantsList(call.getChildren()).size();

        // With fewer than two participants the conference waits for onChildrenChanged to reach
        // two.
        if (participantCount < 2)
        {
            return true;
        }

        return processNewConferenceCall(call);
    }

    /**
     * Makes sure the conference has an entry, asks native to build its peer, then announces the
     * conference and links every child that already has a peer. A false return before the peer is
     * stored leaves an entry with a null peer, so a later children change or replay can set it up
     * again.
     */
    private static boolean processNewConferenceCall(Call call)
    {
        boolean video = !VideoProfile.isAudioOnly(call.getDetails().getVideoState());
        List<String> participants = NativeCallUtils.getParticipantsList(call.getChildren());
        int state = NativeCallUtils.convertState(call.getState());

        URI ccPeer;
        int ccSlot;
        NativeInCallService service;

        synchronized (sLock)
        {
            CallExtraData data = sCalls.get(call);
            if (data == null)
            {
                sCalls.put(call, new CallExtraData(null, false));
            }

            if (sNativePtr == 0)
            {
                ReportManagerAPI.warn(TAG, "processNewConferenceCall | handler not ready, discarding conference event");
                return false;
            }

            // Unlike the plain-call path, the native calls here are made while sLock is held.
            Pair<URI, Integer> result = setupConference(sNativePtr, participants);
            if (result == null || result.first == null || !result.first.isValid())
            {
                ReportManagerAPI.error(TAG, "processNewConferenceCall | unable to create conference data | call=" + call);
                return false;
            }
            ccPeer = result.first;
            ccSlot = result.second;

            data = sCalls.get(call);
            if (data == null)
            {
                ReportManagerAPI.error(TAG, "processNewConferenceCall | unable to find call data | call=" + call);
                return false;
            }

            // A conference is always treated as outgoing, whatever was stored earlier.
            data.peer = ccPeer;
            data.incoming = false;

            // The conference is announced before its children are linked so native knows ccPeer
            // when the links arrive.
            onConferenceCallAdded(sNativePtr, ccPeer, ccSlot, state, video);

            for (Call i : call.getChildren())
            {
                CallExtraData childData = sCalls.get(i);
                // A child without a peer is skipped and stays unlinked until its own parent change
                // reports it.
                if (childData == null || childData.peer == null)
                {
                    ReportManagerAPI.error(TAG, "processNewConferenceCall | participant not found for conference | call=" + i);
                    continue;
                }

                onCallParentChanged(sNativePtr, ccPeer, childData.peer, NativeCallUtils.convertState(i.getState()));
            }

            service = sInCallService;
        }

        if (service != null)
        {
            service.onNewURIForCall(ccPeer, call);
        }

        return true;
    }

    /**
     * Only the pointer is cleared; sCalls keeps its entries, and later events are dropped or
     * deferred until the next init.
     */
    private static void reset()
    {
        synchronized (sLock)
        {
            ReportManagerAPI.info(TAG, "reset");

            sNativePtr = 0;
        }
    }

    /**
     * All tracking state is static and shared; each instance only adds its own handler on the
     * library looper.
     */
    public NativeCallModule()
    {
        ReportManagerAPI.info(TAG, "NativeCallModule start");

        mHandler = new Handler(COMLibApp.getLooper(), new EventHandler());
    }

    public void onCallAdded(@NonNull android.telecom.Call call)
    {
        ReportManagerAPI.info(TAG, "onCallAdded | call=" + call);

        Handler handler;
        try
        {
            // The no-argument Handler binds to the calling thread's looper and throws if that
            // thread has none; in that case the add is logged and dropped.
            handler = new Handler();
        }
        catch (RuntimeException e)
        {
            ReportManagerAPI.error(TAG, "onCallAdded", e);
            handler = null;
        }

        if (handler == null)
        {
            return;
        }

        Pair<android.telecom.Call, Handler> pair = new Pair<>(call, handler);
        // Conferences go to message 1 and plain calls to message 0; the handler created above
        // later delivers that call's CallEventCallback events.
        if (NativeCallUtils.isConference(call))
        {
            mHandler.obtainMessage(1, pair).sendToTarget();
        }
        else
        {
            mHandler.obtainMessage(0, pair).sendToTarget();
        }
    }

    public void onCallAudioStateChanged(@NonNull CallAudioState audioState)
    {
        ReportManagerAPI.info(TAG, "onCallAudioStateChanged | audioState=" + audioState);
    }

    public void onCallRemoved(@NonNull android.telecom.Call call)
    {
        ReportManagerAPI.info(TAG, "onCallRemoved | call=" + call);

        // Removal is queued as message 2 so it is processed in order after any pending add for the
        // same call.
        mHandler.obtainMessage(2, call).sendToTarget();
    }

    public void onCanAddCallChanged(boolean canAddCall)
    {
        ReportManagerAPI.debug(TAG, "onCanAddCallChanged | canAddCall=" + canAddCall);
    }

    public void onConnectionEvent(Call call, String event, Bundle extras)
    {
        ReportManagerAPI.info(TAG, "onConnectionEvent | call=" + call
                + " | event=" + event
                + " | extras=" + ObjectPrinter.toString(extras));
    }

    /**
     * Returns null both for unknown calls and for calls that are tracked but not yet reported to
     * native.
     */
    @Nullable
    public URI getURIForCall(@NonNull Call call)
    {
        synchronized (sLock)
        {
            CallExtraData data = sCalls.get(call);
            if (data == null)
            {
                return null;
            }

            return data.peer;
        }
    }

    /**
     * Passing null clears the service; message 3 replays nothing while it is unset, and the
     * direction fallback in isIncoming fails.
     */
    public void setInCallService(NativeInCallService inCallService)
    {
        synchronized (sLock)
        {
            ReportManagerAPI.debug(TAG, "set service | service=" + inCallService);

            sInCallService = inCallService;
        }
    }
}
