/*
 * Call actions such as answering, holding or transferring go straight to native methods and report
 * back through a callback that carries a URI and a success flag. The five event kinds pass through
 * public synchronized wrappers around private native subscribe methods. Each event kind has its
 * own map from callback to native id and its own lock, so subscribing to one kind never waits on
 * another.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.HashMap;

/**
 * Java front for the native one-to-one IP call engine. Calls are named by their URI. The events
 * are subscribed per callback: the native subscription id of each callback is kept here, and a
 * callback that is already subscribed is not subscribed again.
 */
public class CallAPI
{
	/**
	 * Each of these five registers a callback natively and returns the id of that registration;
	 * they are reached only through the matching public subscribe method, after its duplicate
	 * check.
	 */
	private native long jniSubscribeAttachingCall(AttachingCallCallback callback);
	private native long jniSubscribeCallQualityEvent(CallQualityEventCallback callback);
	private native long jniSubscribeCallStateEvent(CallStateEventCallback callback);
	private native long jniSubscribeIncomingCall(IncomingCallCallback callback);
	private native long jniSubscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback);
	/**
	 * CallActionCallback reports a URI with each result, so a single callback object can serve
	 * every action method here and tell the answers for different calls apart by that URI.
	 */
	public native void acceptModifyCall(CallActionCallback callback, URI uri);
	public native void answerCall(CallActionCallback callback, URI uri, CallDefinitions.AnswerCallType type);
	public native void cancelModifyCall(CallActionCallback callback, URI uri);
	public native void dialDTMF(CallActionCallback callback, URI uri, String key);
	public native void hangupCall(CallActionCallback callback, URI uri);
	public native void holdCall(CallActionCallback callback, URI uri);
	/**
	 * @param callUri    the URI to call
	 * @param contactUri the peer's contact URI, empty when unknown
	 * @param subject    the call's subject, "" for none
	 * @param isUssd     whether the number is a USSD code
	 */
	public native void makeCall(MakeCallCallback callback, URI callUri, URI contactUri, CallDefinitions.CallType type, String subject, boolean isUssd);
	public native void modifyCall(CallActionCallback callback, URI uri, CallDefinitions.ModifyCallType type);
	public native void muteRingtone(CallActionCallback callback, URI uri);
	public native void rejectCall(CallActionCallback callback, URI uri);
	public native void rejectModifyCall(CallActionCallback callback, URI uri);
	/**
	 * @param volume 0 mutes the microphone, 50 is the normal level
	 */
	public native void setMicVolume(CallActionCallback callback, URI uri, int volume);
	/**
	 * Transfers the call to the target.
	 */
	public native void transferCall(CallActionCallback callback, URI uri, URI target);
	public native void unholdCall(CallActionCallback callback, URI uri);
	private COMLib m_comlib;
	/**
	 * One map per event kind, keyed by callback through equals and hashCode, and each map is also
	 * the lock of its subscribe method. A fresh lambda instance is a new key, so passing a new
	 * lambda each time registers it natively each time.
	 */
	private HashMap<AttachingCallCallback,Long> attachingCallSubscriptions = new HashMap<AttachingCallCallback,Long>();
	private HashMap<CallQualityEventCallback,Long> callQualityEventSubscriptions = new HashMap<CallQualityEventCallback,Long>();
	private HashMap<CallStateEventCallback,Long> callStateEventSubscriptions = new HashMap<CallStateEventCallback,Long>();
	private HashMap<IncomingCallCallback,Long> incomingCallSubscriptions = new HashMap<IncomingCallCallback,Long>();
	private HashMap<ModifyCallTypeStateEventCallback,Long> modifyCallTypeStateEventSubscriptions = new HashMap<ModifyCallTypeStateEventCallback,Long>();
	public CallAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	/**
	 * For example, subscribing callback A twice makes one native call: the first stores A with the
	 * returned id, and the second finds A and returns. Because the check and the registration
	 * share the lock, two threads racing with A still register it once.
	 */
	public void subscribeAttachingCall(AttachingCallCallback callback)
	{
		synchronized (attachingCallSubscriptions)
		{
			if (attachingCallSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeAttachingCall(callback);
			attachingCallSubscriptions.put(callback, subscriptionId);
		}
	}
	/**
	 * Same pattern as subscribeAttachingCall, with its own map and lock.
	 */
	public void subscribeCallQualityEvent(CallQualityEventCallback callback)
	{
		synchronized (callQualityEventSubscriptions)
		{
			if (callQualityEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeCallQualityEvent(callback);
			callQualityEventSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeCallStateEvent(CallStateEventCallback callback)
	{
		synchronized (callStateEventSubscriptions)
		{
			if (callStateEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeCallStateEvent(callback);
			callStateEventSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeIncomingCall(IncomingCallCallback callback)
	{
		synchronized (incomingCallSubscriptions)
		{
			if (incomingCallSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeIncomingCall(callback);
			incomingCallSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback)
	{
		synchronized (modifyCallTypeStateEventSubscriptions)
		{
			if (modifyCallTypeStateEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeModifyCallTypeStateEvent(callback);
			modifyCallTypeStateEventSubscriptions.put(callback, subscriptionId);
		}
	}

	public interface AttachingCallCallback
	{
		void onAttachingCall(Call call, CallDefinitions.CallType callType);
	}
	/**
	 * Used by every action method except makeCall; success tells whether the action worked, and
	 * uri is reported alongside it.
	 */
	public interface CallActionCallback
	{
		void onCallAction(URI uri, boolean success);
	}
	public interface CallQualityEventCallback
	{
		void onCallQualityEvent(Call call, CallDefinitions.MeanOpinionScore audioMeanOpinionScore, CallDefinitions.MeanOpinionScore videoMeanOpinionScore);
	}
	public interface CallStateEventCallback
	{
		void onCallStateEvent(Call call);
	}
	public interface IncomingCallCallback
	{
		void onIncomingCall(Call call, CallDefinitions.CallType callType);
	}
	/**
	 * makeCall answers here instead of CallActionCallback, again with a URI reported next to the
	 * success flag.
	 */
	public interface MakeCallCallback
	{
		void onMakeCall(URI uri, boolean success);
	}
	public interface ModifyCallTypeStateEventCallback
	{
		void onModifyCallTypeStateEvent(Call call, CallDefinitions.CallType callType, CallDefinitions.ModifyCallTypeState state, CallDefinitions.ModifyCallTypeStateReason reason, boolean wasAccepted);
	}
}
