package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * Java front for the native presence service: the user's own presence data and the peers'.
 * Every subscribe returns an EventSubscription, which the caller keeps and hands to unsubscribe.
 */
public class PresenceAPI
{
	public native PresenceData getOwnPresenceData();
	public native void retrievePresenceDataList(PresenceDataListCallback callback, List<URI> uris);
	public native EventSubscription subscribePresenceDataUpdatedEvent(EventPresenceDataUpdatedCallback callback);
	/**
	 * Like subscribePresenceDataUpdatedEvent, but only for the presence data of the given URI.
	 */
	public native EventSubscription subscribeFilteredPresenceDataUpdatedEvent(EventPresenceDataUpdatedCallback callback, URI uri);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	/**
	 * Publishes the user's own presence data.
	 */
	public native void updateOwnPresenceData(UpdateOwnPresenceDataCallback callback, PresenceData presenceData);
	private COMLib m_comlib;
	public PresenceAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public interface EventPresenceDataUpdatedCallback
	{
		/**
		 * @param cause why the data changed (a peer's publication, or the user's own)
		 */
		void onEventPresenceDataUpdated(PresenceData presenceData, int cause);
	}
	public interface PresenceDataListCallback
	{
		/**
		 * @param list the PresenceData of the URIs asked for
		 */
		@SuppressWarnings("rawtypes")
		void onPresenceDataList(ArrayList list);
	}
	public interface UpdateOwnPresenceDataCallback
	{
		void onOwnPresenceDataUpdated(boolean success);
	}
}
