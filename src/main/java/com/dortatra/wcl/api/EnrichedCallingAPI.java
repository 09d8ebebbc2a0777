package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * Java front for the native enriched calling services: the call composer (subject, picture,
 * location and importance sent with a call), the post-call note, and the shared map and shared
 * sketch used during a call. Shared modules are named by their id. Every subscribe returns an
 * EventSubscription, which the caller keeps and hands to unsubscribe.
 */
public class EnrichedCallingAPI
{
	public native void acceptSharedMap(int id);
	public native void acceptSharedSketch(int id);
	public native void loadSharedMap(LoadSharedModuleDataCallback callback, int id);
	public native void loadSharedSketch(LoadSharedModuleDataCallback callback, int id);
	public native void rejectSharedMap(int id);
	public native void rejectSharedSketch(int id);
	/**
	 * Sends the uploaded file as the picture of the call composer to the peer.
	 */
	public native void sendCallComposerFile(URI peer, int fileId);
	public native void sendCallComposerInfo(EnrichedCallingCallComposer callComposer);
	public native void sendSharedMapActions(SendSharedSketchActionsCallback callback, URI peer, List<EnrichedCallingSharedModuleAction> actions);
	public native void sendSharedSketchActions(SendSharedSketchActionsCallback callback, URI peer, List<EnrichedCallingSharedModuleAction> actions);
	/**
	 * Sends the uploaded audio file as the post-call voice note to the peer.
	 */
	public native void sendVoiceNote(ConversationAPI.FileCallback callback, URI peer, int fileId, int durationSeconds);
	/**
	 * Sends a text note (the reason of a call) to the peer; the callback, when given, gets the
	 * message sent.
	 */
	public native void sendTextReason(ConversationAPI.MessageCallback callback, URI peer, String text);
	/**
	 * Keeps the picture of the shared map, taken when it ended, with the session of that id.
	 */
	public native void setSharedMapFinalSnapshotPath(int id, FileStorePath path);
	public native void setSharedSketchFinalSnapshotPath(int id, FileStorePath path);
	/**
	 * Starts a shared map with the peer at geoUri; the callback gets the session created.
	 */
	public native void startSharedMap(LoadSharedModuleDataCallback callback, URI peer, GeoURI geoUri);
	public native void startSharedSketch(LoadSharedModuleDataCallback callback, URI peer);
	public native void stopSharedMap(int id);
	public native void stopSharedSketch(int id);
	public native EventSubscription subscribeIncomingCallComposerEvent(EventIncomingCallComposerCallback callback);
	public native EventSubscription subscribeIncomingSharedMapEvent(EventIncomingSharedMapCallback callback);
	public native EventSubscription subscribeSharedMapStateChangeEvent(EventSharedMapStateChangeCallback callback);
	public native EventSubscription subscribeIncomingSharedMapActionsEvent(EventIncomingSharedMapActionsCallback callback);
	public native EventSubscription subscribeSharedMapActionsStateChangeEvent(EventSharedMapActionsStateChangeCallback callback);
	public native EventSubscription subscribeIncomingSharedSketchEvent(EventIncomingSharedSketchCallback callback);
	public native EventSubscription subscribeSharedSketchStateChangeEvent(EventSharedSketchStateChangeCallback callback);
	public native EventSubscription subscribeIncomingSharedSketchActionsEvent(EventIncomingSharedSketchActionsCallback callback);
	public native EventSubscription subscribeSharedSketchActionsStateChangeEvent(EventSharedSketchActionsStateChangeCallback callback);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	private COMLib m_comlib;
	public EnrichedCallingAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public interface EventCallComposerStateChangeCallback
	{
		void onCallComposerStateChanged(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransferInfo);
	}
	public interface EventIncomingCallComposerCallback
	{
		void onIncomingCallComposer(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransferInfo);
	}
	public interface EventIncomingPostCallCallback
	{
		void onIncomingPostCall(EnrichedCallingPostCall postCall, FileTransferInfo fileTransferInfo);
	}
	public interface EventIncomingSharedMapActionsCallback
	{
		void onIncomingSharedMapActions(URI peer, List<EnrichedCallingSharedModuleAction> actions);
	}
	public interface EventIncomingSharedMapCallback
	{
		void onIncomingSharedMap(EnrichedCallingSharedMap sharedMap);
	}
	public interface EventIncomingSharedSketchActionsCallback
	{
		void onIncomingSharedSketchActions(URI peer, List<EnrichedCallingSharedModuleAction> actions);
	}
	public interface EventIncomingSharedSketchCallback
	{
		void onIncomingSharedSketch(EnrichedCallingSharedSketch sharedSketch);
	}
	public interface EventPostCallStateChangeCallback
	{
		void onPostCallStateChange(EnrichedCallingPostCall postCall, FileTransferInfo fileTransferInfo);
	}
	public interface EventSharedMapActionsStateChangeCallback
	{
		void onSharedMapActionsStateChanged(URI peer, List<EnrichedCallingSharedModuleAction> actions);
	}
	public interface EventSharedMapStateChangeCallback
	{
		void onSharedMapStateChanged(EnrichedCallingSharedMap sharedMap);
	}
	public interface EventSharedSketchActionsStateChangeCallback
	{
		void onSharedSketchActionsStateChanged(URI peer, List<EnrichedCallingSharedModuleAction> actions);
	}
	public interface EventSharedSketchStateChangeCallback
	{
		void onSharedSketchStateChanged(EnrichedCallingSharedSketch sharedSketch);
	}
	public interface LoadSharedModuleDataCallback
	{
		void onSharedModuleDataLoaded(EnrichedCallingSharedModuleData data);
	}
	public interface SendSharedSketchActionsCallback
	{
		/**
		 * @param actions the actions stored, which the engine sends on
		 */
		@SuppressWarnings("rawtypes")
		void onSharedSketchActionsStored(List actions);
	}
}
