/*
 * Relays capability updates for a peer URI to the owning chat fragment: each callback logs the URI
 * and posts a CapabilityFetchTask to the fragment's UI thread, ignoring the ok flag.
 */
package unnamed;

import com.dortatra.wcl.URI;

/**
 * Listener notified when the capabilities of a peer are updated
 */
public final class PeerCapabilitiesListener implements CallbackListener {

	public final BaseChatFragment fragment;

	public PeerCapabilitiesListener(BaseChatFragment baseChatFragment) {
		this.fragment = baseChatFragment;
	}

	@Override
	public final void onUriUpdated(URI uri, boolean ok) {
		String str = this.fragment.logTag;
		UiLog.debug(str, "fetchPeerCapabilities.fetchCapabilities", "on capabilities updated: " + uri);
		this.fragment.runOnUiThread(new CapabilityFetchTask(this.fragment, uri, 0));
	}
}
