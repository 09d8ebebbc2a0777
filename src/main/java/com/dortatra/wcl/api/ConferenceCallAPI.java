/*
 * Wraps the native conference call engine. The public native methods start, accept, reject, hold,
 * modify and leave conferences, and most report their outcome through the callback passed in; the
 * Java code itself only tracks event subscriptions. Each subscribe method locks the map for its
 * event and returns early when the callback is already a key. Otherwise it asks the native side
 * for a subscription and stores the id it returns. The five maps are separate, so one callback
 * object may be registered for several events, and each event's lock guards only its own map.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Java front for the native conference call engine. Calls are named by their URI. The events are
 * subscribed per callback: the native subscription id of each callback is kept here, and a
 * callback that is already subscribed is not subscribed again.
 */
public class ConferenceCallAPI
{
	/**
	 * Each native subscribe registers the callback with the engine and returns the subscription id
	 * that the public subscribe methods store. Being private, they are called only from those
	 * methods, inside the lock and after the duplicate check.
	 */
	private native long jniSubscribeEventAttachingConferenceCall(EventAttachingConferenceCallCallback callback);
	private native long jniSubscribeEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback);
	private native long jniSubscribeEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback);
	private native long jniSubscribeEventIncomingConferenceCall(EventIncomingConferenceCallCallback callback);
	private native long jniSubscribeEventModifyConferenceCallTypeState(EventModifyConferenceCallTypeStateCallback callback);
	/**
	 * Answers an incoming conference with the chosen answer type. The outcome reaches the callback
	 * rather than a return value, as with every void action method here that takes a
	 * ConferenceCallActionCallback.
	 */
	public native void acceptConferenceCall(ConferenceCallActionCallback callback, URI uri, CallDefinitions.AnswerCallType type);
	public native void acceptModifyConferenceCall(ConferenceCallActionCallback callback, URI uri);
	/**
	 * Moves the one-to-one call into the conference.
	 */
	public native void attachCall(ConferenceCallActionCallback callback, URI conferenceUri, URI callUri);
	public native void cancelModifyConferenceCall(ConferenceCallActionCallback callback, URI uri);
	public native void holdConferenceCall(ConferenceCallActionCallback callback, URI uri);
	public native void inviteParticipants(ConferenceCallActionCallback callback, URI uri, List<URI> participants);
	/**
	 * Takes no callback, so no outcome is reported for this call itself; the caller learns of
	 * changes through the subscribed conference events.
	 */
	public native void leaveConferenceCall(URI uri);
	/**
	 * Asks to change the conference's call type; the progress of that change is the kind of
	 * information EventModifyConferenceCallTypeStateCallback carries.
	 */
	public native void modifyConferenceCall(ConferenceCallActionCallback callback, URI uri, CallDefinitions.ModifyCallType type);
	public native void rejectConferenceCall(ConferenceCallActionCallback callback, URI uri);
	public native void rejectModifyConferenceCall(ConferenceCallActionCallback callback, URI uri);
	/**
	 * @param volume 0 mutes the microphone, 50 is the normal level
	 */
	public native void setConferenceCallMicVolume(ConferenceCallActionCallback callback, URI uri, int volume);
	/**
	 * @param subject the conference's subject, "" for none
	 */
	public native void startConferenceCall(StartConferenceCallCallback callback, Set<URI> participants, CallDefinitions.CallType type, String subject);
	/**
	 * Starts a conference out of the calls with the participants, which are ended.
	 */
	public native void startConferenceCallMergingCalls(StartConferenceCallCallback callback, Set<URI> participants, CallDefinitions.CallType type, String subject);
	/**
	 * Starts a conference with the participants, joining the ongoing call.
	 */
	public native void startConferenceCallWithCall(StartConferenceCallCallback callback, Set<URI> participants, URI callUri, CallDefinitions.CallType type, String subject);
	public native void unholdConferenceCall(ConferenceCallActionCallback callback, URI uri);
	private COMLib m_comlib;
	/**
	 * Maps each subscribed callback to the native id returned for it, and also serves as the lock
	 * for its subscribe method. Keys are compared with equals and hashCode, so two callback
	 * objects that are equal count as one subscriber.
	 */
	private HashMap<EventAttachingConferenceCallCallback,Long> eventAttachingConferenceCallSubscriptions = new HashMap<EventAttachingConferenceCallCallback,Long>();
	private HashMap<EventConferenceCallParticipantUpdatedCallback,Long> eventConferenceCallParticipantUpdatedSubscriptions = new HashMap<EventConferenceCallParticipantUpdatedCallback,Long>();
	private HashMap<EventConferenceCallUpdatedCallback,Long> eventConferenceCallUpdatedSubscriptions = new HashMap<EventConferenceCallUpdatedCallback,Long>();
	private HashMap<EventIncomingConferenceCallCallback,Long> eventIncomingConferenceCallSubscriptions = new HashMap<EventIncomingConferenceCallCallback,Long>();
	private HashMap<EventModifyConferenceCallTypeStateCallback,Long> eventModifyConferenceCallTypeStateSubscriptions = new HashMap<EventModifyConferenceCallTypeStateCallback,Long>();
	public ConferenceCallAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	/**
	 * Subscribes once per callback: a second call with the same callback returns without touching
	 * the engine. The other four subscribe methods follow the same steps with their own map.
	 */
	public void subscribeEventAttachingConferenceCall(EventAttachingConferenceCallCallback callback)
	{
		synchronized (eventAttachingConferenceCallSubscriptions)
		{
			// Checking and inserting under one lock keeps two threads from both passing this test
			// and registering the same callback twice with the engine.
			if (eventAttachingConferenceCallSubscriptions.containsKey(callback))
				return;
			// The native call runs while the lock is held, so other subscribers of this event wait
			// until the id is stored. If the native call throws, put is never reached and no entry
			// is stored, so the callback can be subscribed again.
			java.lang.Long subscriptionId = jniSubscribeEventAttachingConferenceCall(callback);
			eventAttachingConferenceCallSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback)
	{
		synchronized (eventConferenceCallParticipantUpdatedSubscriptions)
		{
			if (eventConferenceCallParticipantUpdatedSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventConferenceCallParticipantUpdated(callback);
			eventConferenceCallParticipantUpdatedSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback)
	{
		synchronized (eventConferenceCallUpdatedSubscriptions)
		{
			if (eventConferenceCallUpdatedSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventConferenceCallUpdated(callback);
			eventConferenceCallUpdatedSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventIncomingConferenceCall(EventIncomingConferenceCallCallback callback)
	{
		synchronized (eventIncomingConferenceCallSubscriptions)
		{
			if (eventIncomingConferenceCallSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventIncomingConferenceCall(callback);
			eventIncomingConferenceCallSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventModifyConferenceCallTypeState(EventModifyConferenceCallTypeStateCallback callback)
	{
		synchronized (eventModifyConferenceCallTypeStateSubscriptions)
		{
			if (eventModifyConferenceCallTypeStateSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventModifyConferenceCallTypeState(callback);
			eventModifyConferenceCallTypeStateSubscriptions.put(callback, subscriptionId);
		}
	}

	/**
	 * Result of an action method: the conference's URI and whether the engine carried out the
	 * action.
	 */
	public interface ConferenceCallActionCallback
	{
		void onConferenceCallAction(URI uri, boolean success);
	}
	/**
	 * Same shape as ConferenceCallActionCallback with the participant's URI added, for a result
	 * about one participant.
	 */
	public interface ConferenceCallParticipantActionCallback
	{
		void onConferenceCallParticipantAction(URI conferenceUri, URI participantUri, boolean success);
	}
	public interface EventAttachingConferenceCallCallback
	{
		/**
		 * @param callsUri the call being moved into the conference
		 */
		void onEventAttachingConferenceCall(ConferenceCallInfo conferenceCallInfo, CallDefinitions.CallType callType, URI callsUri);
	}
	public interface EventConferenceCallParticipantUpdatedCallback
	{
		void onEventConferenceCallParticipantUpdated(URI conferenceUri, ConferenceCallParticipant participant);
	}
	public interface EventConferenceCallUpdatedCallback
	{
		void onEventConferenceCallUpdated(ConferenceCallInfo conferenceCallInfo);
	}
	public interface EventIncomingConferenceCallCallback
	{
		void onEventIncomingConferenceCall(ConferenceCallInfo conferenceCallInfo, CallDefinitions.CallType callType);
	}
	public interface EventModifyConferenceCallTypeStateCallback
	{
		/**
		 * isRemoteInitiator tells whether the peer or this side asked for the change, while state
		 * and reason describe where the change stands.
		 */
		void onEventModifyConferenceCallTypeState(URI conferenceUri, CallDefinitions.CallType newCallType, CallDefinitions.ModifyCallTypeState state, CallDefinitions.ModifyCallTypeStateReason reason, boolean isRemoteInitiator);
	}
	public interface StartConferenceCallCallback
	{
		/**
		 * @param conferenceCallInfo the conference started, or null when it could not start
		 */
		void onStartConferenceCall(ConferenceCallInfo conferenceCallInfo);
	}
}
