package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.jni.LocalStringRef;
import com.dortatra.wcl.sdk.media.MediaSource;

/**
 * Java front for the native video share service (live video sent to a peer, beside a call).
 * Video shares are named by their id. Every subscribe returns an EventSubscription, which the
 * caller keeps and hands to unsubscribe.
 */
public class VideoShareAPI
{
	public native void acceptVideoShare(int id);
	public native void rejectVideoShare(int id);
	/**
	 * Shares the video of the source with the peer.
	 */
	public native void startVideoShare(MediaSource source, URI peer);
	public native EventSubscription subscribeEventVideoShareStateChanged(EventVideoShareStateChangedCallback callback);
	public native void terminateVideoShare(int id);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	private COMLib m_comlib;
	public VideoShareAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public interface EventVideoShareStateChangedCallback
	{
		/**
		 * @param sip the SIP reason of the change, if any
		 */
		void onVideoShareStateChanged(VideoShare videoShare, LocalStringRef sip);
	}
}
