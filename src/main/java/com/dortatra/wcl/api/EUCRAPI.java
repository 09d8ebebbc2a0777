package com.dortatra.wcl.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Java front for the engine's end user confirmation requests (EUCR): the system requests that the
 * network sends to the device, such as "urn:wit:rcs:logout". Requests are subscribed per callback
 * and service: the native subscription id of each pair is kept here, and a pair that is already
 * subscribed is not subscribed again.
 */
public class EUCRAPI
{
	private native long jniSubscribeSystemRequest(SystemRequestCallback callback, String service);
	private COMLib m_comlib;
	private HashMap<SystemRequestCallback,Map<String,Long>> systemRequestSubscriptions = new HashMap<SystemRequestCallback,Map<String,Long>>();
	public EUCRAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public void subscribeSystemRequest(SystemRequestCallback callback, String service)
	{
		synchronized (systemRequestSubscriptions)
		{
			Map<String,Long> byService = systemRequestSubscriptions.get(callback);
			if (byService == null)
			{
				byService = new HashMap<String,Long>();
				systemRequestSubscriptions.put(callback, byService);
			}
			if (byService.containsKey(service))
				return;
			byService.put(service, jniSubscribeSystemRequest(callback, service));
		}
	}
	public interface SystemRequestCallback
	{
		/**
		 * @param service   the service the request is for
		 * @param messageId the request's message id
		 */
		void onSystemRequest(String service, String messageId);
	}
}
