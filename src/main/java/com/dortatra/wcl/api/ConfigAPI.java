package com.dortatra.wcl.api;

import com.dortatra.wcl.Configuration;

import java.util.HashMap;

/**
 * Java front for the engine's account configuration. Configuration changes are subscribed per
 * callback: the native subscription id of each callback is kept here, and a callback that is
 * already subscribed is not subscribed again.
 */
public class ConfigAPI
{
	private native long jniSubscribeConfigChangedEvent(ConfigChangedEventCallback callback);
	private COMLib m_comlib;
	private HashMap<ConfigChangedEventCallback,Long> configChangedEventSubscriptions = new HashMap<ConfigChangedEventCallback,Long>();
	public ConfigAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public void subscribeConfigChangedEvent(ConfigChangedEventCallback callback)
	{
		synchronized (configChangedEventSubscriptions)
		{
			if (configChangedEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeConfigChangedEvent(callback);
			configChangedEventSubscriptions.put(callback, subscriptionId);
		}
	}
	public interface ConfigChangedEventCallback
	{
		/**
		 * @param local true when the configuration is the device's own, false when it is one the
		 *              provisioning server handed out (also when read back from the device)
		 */
		void onConfigChangedEvent(Configuration configuration, boolean local);
	}
}
