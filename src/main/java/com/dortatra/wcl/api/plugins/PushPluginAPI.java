package com.dortatra.wcl.api.plugins;

import com.dortatra.wcl.api.COMLib;

import java.util.HashMap;

/**
 * Java front for the engine's push plug-in: the state of the device's push token with the
 * server. Token state changes are subscribed per callback: the native subscription id of each
 * callback is kept here, and a callback that is already subscribed is not subscribed again.
 */
public class PushPluginAPI
{
	private native long jniSubscribeTokenStateChangedEvent(TokenStateChangedEventCallback callback);
	private COMLib m_comlib;
	private HashMap<TokenStateChangedEventCallback,Long> tokenStateChangedEventSubscriptions = new HashMap<TokenStateChangedEventCallback,Long>();
	public PushPluginAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public void subscribeTokenStateChangedEvent(TokenStateChangedEventCallback callback)
	{
		synchronized (tokenStateChangedEventSubscriptions)
		{
			if (tokenStateChangedEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeTokenStateChangedEvent(callback);
			tokenStateChangedEventSubscriptions.put(callback, subscriptionId);
		}
	}
	/**
	 * What the server said of the token.
	 */
	public static class TokenData
	{
		private final String m_url;
		public TokenData(String url)
		{
			m_url = url;
		}
		/**
		 * @return the URL to unregister the token at
		 */
		public String getUrl()
		{
			return m_url;
		}
	}
	public interface TokenStateChangedEventCallback
	{
		/**
		 * @param tokenState 0 when no token is registered, else the registration's state
		 */
		void onTokenStateChanged(int tokenState, TokenData data);
	}
}
