package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;

import java.util.Collection;
import java.util.List;

/**
 * Java front for the core's peer registry: blocked peers, known peers, the peers whose
 * capabilities are polled, and the per-conversation history flags (pinned, hidden, junk).
 * Every subscribe returns an EventSubscription, which the caller keeps and hands to unsubscribe.
 */
public class PeerAPI
{
	public native void addKnownPeer(PeerListOperationCallback callback, Collection<URI> uris);
	public native void addToPollingList(URI uri);
	public native void blockPeer(PeerListOperationCallback callback, URI uri);
	public native List<URI> getBlockedPeers();
	public native List<URI> historyGetAllHidden();
	public native List<URI> historyGetAllJunk();
	public native List<URI> historyGetAllPinned();
	public native void historySetHidden(PeerListOperationCallback callback, List<URI> uris, boolean hidden);
	public native void historySetJunk(PeerListOperationCallback callback, List<URI> uris, boolean junk);
	public native void historySetPinned(PeerListOperationCallback callback, URI uri, boolean pinned);
	public native boolean isPeerBlocked(URI uri);
	public native void removeFromPollingList(URI uri);
	/**
	 * Replaces the polling list.
	 */
	public native void setPollingList(Collection<URI> uris);
	public native EventSubscription subscribeHistoryHidden(EventHistoryHiddenCallback callback);
	public native EventSubscription subscribeHistoryJunk(EventHistoryJunkCallback callback);
	public native EventSubscription subscribeHistoryPinned(EventHistoryPinnedCallback callback);
	public native EventSubscription subscribePeerBlockedStateChangedEvent(EventPeerBlockedStateChangedCallback callback);
	public native EventSubscription subscribeUriDeliveryTimeout(EventUriDeliveryTimeoutCallback callback);
	public native void unblockPeer(PeerListOperationCallback callback, URI uri);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	private COMLibCore m_core;
	public PeerAPI(COMLibCore core)
	{
		m_core = core;
	}
	public interface EventHistoryHiddenCallback
	{
		void onHistoryHidden(List<URI> uris, boolean hidden);
	}
	public interface EventHistoryJunkCallback
	{
		void onHistoryJunk(List<URI> uris, boolean junk);
	}
	public interface EventHistoryPinnedCallback
	{
		void onHistoryPinned(URI uri, boolean pinned);
	}
	public interface EventPeerBlockedStateChangedCallback
	{
		void onPeerBlockedStateChanged(URI uri, boolean blocked);
	}
	public interface EventUriDeliveryTimeoutCallback
	{
		/**
		 * A message to the conversation got no delivery report in time.
		 */
		void onDeliveryTimeout(URI uri);
	}
	public interface PeerListOperationCallback
	{
		void onOperationFinished(List<URI> uris, boolean success);
	}
}
