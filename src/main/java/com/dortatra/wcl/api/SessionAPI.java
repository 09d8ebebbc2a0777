package com.dortatra.wcl.api;

import com.dortatra.wcl.Session;

import java.util.HashMap;

/**
 * Java front for the native registration session. Registration events are subscribed per
 * callback: the native subscription id of each callback is kept here, so that unsubscribe can
 * hand it back.
 */
public class SessionAPI
{
	private native long jniSubscribeRegistrationEvent(EventRegistrationCallback callback);
	private native void jniUnsubscribeRegistrationEvent(long subscriptionId);
	public native Session.SessionState getSessionState();
	private COMLib m_comlib;
	private HashMap<EventRegistrationCallback,Long> registrationEventSubscriptions = new HashMap<EventRegistrationCallback,Long>();
	public SessionAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	/**
	 * A callback that is already subscribed is not subscribed again.
	 */
	public void subscribeRegistrationEvent(EventRegistrationCallback callback)
	{
		synchronized (registrationEventSubscriptions)
		{
			if (registrationEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeRegistrationEvent(callback);
			registrationEventSubscriptions.put(callback, subscriptionId);
		}
	}
	public void unsubscribeRegistrationEvent(EventRegistrationCallback callback)
	{
		synchronized (registrationEventSubscriptions)
		{
			java.lang.Long subscriptionId = registrationEventSubscriptions.remove(callback);
			if (subscriptionId == null)
				return;
			jniUnsubscribeRegistrationEvent(subscriptionId);
		}
	}
	public interface EventRegistrationCallback
	{
		/**
		 * @param state          the new registration state
		 * @param error          why the registration failed, REG_ERROR_NONE when it did not
		 * @param registrationId the id of the account's registration
		 * @param subId          the SIM subscription that the registration uses
		 */
		void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int registrationId, int subId);
	}
}
