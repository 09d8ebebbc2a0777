package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Java front for the native capability discovery: what each peer supports, found by SIP OPTIONS,
 * presence or fast contact discovery, and the polling that keeps it fresh. The events are
 * subscribed per callback: the native subscription id of each callback (and tech) is kept here,
 * and a callback that is already subscribed is not subscribed again.
 */
public class CapabilityAPI
{
	private native long jniSubscribeCapabilitiesListUpdatedEvent(CapabilitiesListUpdatedEventCallback callback);
	private native long jniSubscribeCapabilitiesUpdatedEvent(CapabilitiesUpdatedEventCallback callback);
	private native long jniSubscribePollingProgressEvent(EventPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech tech);
	/**
	 * @param forceFetch true to ask the network even when the cached capabilities are fresh
	 */
	public native void fetchCapabilities(FetchCapabilitiesCallback callback, URI peer, boolean forceFetch, CapabilitiesDefinitions.CapabilitiesReason reason);
	public native void loadPollingProgress(CapabilitiesPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech tech);
	/**
	 * Starts the polling of the tech again from its first peer.
	 */
	public native void restartPooling(CapabilitiesDefinitions.CapabilitiesTech tech);
	public native void retrieveAllCapabilitiesList(CapabilitiesListCallback callback);
	public native void retrieveCapabilitiesList(CapabilitiesListCallback callback, List<URI> uris);
	/**
	 * Loads the capabilities of the peers that became RCS-enabled since the date.
	 */
	public native void retrieveNewRSCEnabledCapabilitiesList(CapabilitiesListCallback callback, Date since);
	public native void runPolling(CapabilitiesDefinitions.CapabilitiesTech tech);
	private COMLib m_comlib;
	private HashMap<CapabilitiesListUpdatedEventCallback,Long> capabilitiesListUpdatedEventSubscriptions = new HashMap<CapabilitiesListUpdatedEventCallback,Long>();
	private HashMap<CapabilitiesUpdatedEventCallback,Long> capabilitiesUpdatedEventSubscriptions = new HashMap<CapabilitiesUpdatedEventCallback,Long>();
	private HashMap<EventPollingProgressCallback,HashMap<CapabilitiesDefinitions.CapabilitiesTech,Long>> pollingProgressEventSubscriptions = new HashMap<EventPollingProgressCallback,HashMap<CapabilitiesDefinitions.CapabilitiesTech,Long>>();
	public CapabilityAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public void subscribeCapabilitiesListUpdatedEvent(CapabilitiesListUpdatedEventCallback callback)
	{
		synchronized (capabilitiesListUpdatedEventSubscriptions)
		{
			if (capabilitiesListUpdatedEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeCapabilitiesListUpdatedEvent(callback);
			capabilitiesListUpdatedEventSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeCapabilitiesUpdatedEvent(CapabilitiesUpdatedEventCallback callback)
	{
		synchronized (capabilitiesUpdatedEventSubscriptions)
		{
			if (capabilitiesUpdatedEventSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeCapabilitiesUpdatedEvent(callback);
			capabilitiesUpdatedEventSubscriptions.put(callback, subscriptionId);
		}
	}

	/**
	 * One subscription per callback and tech: the same callback may follow several techs.
	 */
	public void subscribePollingProgressEvent(EventPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech tech)
	{
		synchronized (pollingProgressEventSubscriptions)
		{
			HashMap<CapabilitiesDefinitions.CapabilitiesTech,Long> byTech = pollingProgressEventSubscriptions.get(callback);
			if (byTech == null)
			{
				byTech = new HashMap<CapabilitiesDefinitions.CapabilitiesTech,Long>();
				pollingProgressEventSubscriptions.put(callback, byTech);
			}
			if (byTech.containsKey(tech))
				return;
			byTech.put(tech, jniSubscribePollingProgressEvent(callback, tech));
		}
	}
	public interface CapabilitiesListCallback
	{
		void onCapabilitiesList(List<Capabilities> capabilitiesList);
	}
	public interface CapabilitiesListUpdatedEventCallback
	{
		/**
		 * @param updatedCapabilitiesList each peer's capabilities, and whether they came from the
		 *                                network
		 */
		void onCapabilitiesListUpdated(List<Pair<Capabilities, Boolean>> updatedCapabilitiesList);
	}
	public interface CapabilitiesPollingProgressCallback
	{
		void onCapabilitiesPollingProgress(CapabilitiesDefinitions.CapabilitiesTech tech, long total, long remaining);
	}
	public interface CapabilitiesUpdatedEventCallback
	{
		void onCapabilitiesUpdated(Capabilities capabilities, boolean isNetworkFetch);
	}
	public interface EventPollingProgressCallback
	{
		void onEventPollingProgress(CapabilitiesDefinitions.CapabilitiesTech tech, long total, long remaining);
	}
	public interface FetchCapabilitiesCallback
	{
		void onCapabilities(Capabilities capabilities, Boolean isNetworkFetch);
	}
}
