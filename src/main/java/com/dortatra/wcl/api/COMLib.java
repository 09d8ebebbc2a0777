/*
 * Construction first stores the core. It then lets the native side initialize against the core and
 * the application settings. Only after that does it create the API bundle, the URI context, the IP
 * network front and the plug-ins, each handed this same instance. The two account-wide events,
 * master switch and first-sync progress, are subscribed through synchronized wrappers. These keep
 * each callback's native subscription id in a map, so one callback is registered natively at most
 * once.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.api.plugins.PushPluginAPI;
import com.dortatra.wcl.api.settings.AppSettingsInterface;

import java.util.HashMap;

/**
 * The engine instance of the user's account, made on top of the core. It starts and resets the
 * account's services and hands out the API objects, each made once and kept (apis()).
 */
public class COMLib
{
	private native boolean jniInit(COMLibCore core, AppSettingsInterface appSettings);
	/**
	 * Registers the callback natively and returns the id of that registration; only
	 * subscribeMasterSwitchChanged calls it, after its duplicate check.
	 */
	private native long jniSubscribeMasterSwitchChanged(MasterSwitchChangedCallback callback);
	private native long jniSubscribeSyncProgressChanged(SyncProgressChangedCallback callback);
	/**
	 * @return the id of the account that this instance serves
	 */
	public native int getAccountId();
	public native boolean isMasterSwitchEnabled();
	/**
	 * Resets the account: with clearProfileOnly only its profile is cleared, else the data that
	 * the reset flags name (1: history, 2: settings) go too.
	 *
	 * @return whether the reset succeeded
	 */
	public native boolean reset(int resetFlags, boolean clearProfileOnly);
	/**
	 * Starts the account's services (registration, sync, messaging).
	 *
	 * @return whether they started
	 */
	public native boolean start();
	/**
	 * Set before jniInit runs, and core() returns this same object for as long as the instance
	 * lives.
	 */
	private final COMLibCore m_core;
	private final APIs m_apis;
	private final COMLibURICtx m_uri;
	private final PlatformIPNetwork m_platformIPNetwork;
	private final Plugins m_plugins;
	/**
	 * Maps each subscribed callback to its native subscription id, and the map is also the lock
	 * for its subscribe method. Keys are compared with equals and hashCode, so two distinct lambda
	 * objects count as two callbacks even when their bodies match.
	 */
	private HashMap<MasterSwitchChangedCallback,Long> masterSwitchChangedSubscriptions = new HashMap<MasterSwitchChangedCallback,Long>();
	private HashMap<SyncProgressChangedCallback,Long> syncProgressChangedSubscriptions = new HashMap<SyncProgressChangedCallback,Long>();
	/**
	 * The engine reads the application settings through appSettings from here on.
	 */
	public COMLib(COMLibCore core, AppSettingsInterface appSettings)
	{
		m_core = core;
		// Native initialization runs before any object below is made, so each of them is built on
		// an instance whose native side has already been given the core and the settings.
		jniInit(core, appSettings);
		m_apis = new APIs(this);
		m_uri = new COMLibURICtx(this);
		m_platformIPNetwork = new PlatformIPNetwork(this);
		m_plugins = new Plugins(this);
	}
	public APIs apis()
	{
		return m_apis;
	}
	public COMLibCore core()
	{
		return m_core;
	}
	public PlatformIPNetwork platformIPNetwork()
	{
		return m_platformIPNetwork;
	}
	public Plugins plugins()
	{
		return m_plugins;
	}
	public COMLibURICtx uri()
	{
		return m_uri;
	}
	public void subscribeMasterSwitchChanged(MasterSwitchChangedCallback callback)
	{
		synchronized (masterSwitchChangedSubscriptions)
		{
			// The check and the registration share one lock, so two threads subscribing the same
			// callback at once still make a single native registration. For example, the first
			// thread stores callback A with its id, say 7, and the second finds A and returns.
			if (masterSwitchChangedSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeMasterSwitchChanged(callback);
			masterSwitchChangedSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeSyncProgressChanged(SyncProgressChangedCallback callback)
	{
		synchronized (syncProgressChangedSubscriptions)
		{
			// Same rule as the master switch: a callback already in the map returns early, without
			// a second native registration.
			if (syncProgressChangedSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeSyncProgressChanged(callback);
			syncProgressChangedSubscriptions.put(callback, subscriptionId);
		}
	}
	public interface MasterSwitchChangedCallback
	{
		void onMasterSwitchChanged(boolean enabled);
	}
	public interface SyncProgressChangedCallback
	{
		/**
		 * @param value progress of the first sync of the device's messages, in percent
		 */
		void onSyncProgressChanged(long value);
	}
	/**
	 * The API objects of the instance, made with it.
	 */
	public static class APIs
	{
		private final BroadcastAPI m_broadcast;
		private final CallAPI m_call;
		private final CapabilityAPI m_capability;
		private final ChatAPI m_chat;
		private final ChatbotAPI m_chatbot;
		private final ConferenceCallAPI m_conferenceCall;
		private final ConfigAPI m_config;
		private final ConversationAPI m_conversation;
		private final EnrichedCallingAPI m_enrichedCalling;
		private final EUCRAPI m_eucr;
		private final FileManagerAPI m_fileManager;
		private final GenericFileTransferAPI m_genericFileTransfer;
		private final GeolocationAPI m_geolocation;
		private final GroupChatAPI m_groupChat;
		private final ImageShareAPI m_imageShare;
		private final NABAPI m_nab;
		private final PresenceAPI m_presence;
		private final SessionAPI m_session;
		private final SettingsAPI m_settings;
		private final SIMManagerAPI m_simManager;
		private final VideoShareAPI m_videoShare;
		/**
		 * Every API object receives the same COMLib and is made here exactly once, so the
		 * accessors below return the same object on every call for the life of this instance.
		 */
		APIs(COMLib comlib)
		{
			m_broadcast = new BroadcastAPI(comlib);
			m_call = new CallAPI(comlib);
			m_capability = new CapabilityAPI(comlib);
			m_chat = new ChatAPI(comlib);
			m_chatbot = new ChatbotAPI(comlib);
			m_conferenceCall = new ConferenceCallAPI(comlib);
			m_config = new ConfigAPI(comlib);
			m_conversation = new ConversationAPI(comlib);
			m_enrichedCalling = new EnrichedCallingAPI(comlib);
			m_eucr = new EUCRAPI(comlib);
			m_fileManager = new FileManagerAPI(comlib);
			m_genericFileTransfer = new GenericFileTransferAPI(comlib);
			m_geolocation = new GeolocationAPI(comlib);
			m_groupChat = new GroupChatAPI(comlib);
			m_imageShare = new ImageShareAPI(comlib);
			m_nab = new NABAPI(comlib);
			m_presence = new PresenceAPI(comlib);
			m_session = new SessionAPI(comlib);
			m_settings = new SettingsAPI(comlib);
			m_simManager = new SIMManagerAPI(comlib);
			m_videoShare = new VideoShareAPI(comlib);
		}
		public BroadcastAPI broadcast() { return m_broadcast; }
		public CallAPI call() { return m_call; }
		public CapabilityAPI capability() { return m_capability; }
		public ChatAPI chat() { return m_chat; }
		public ChatbotAPI chatbot() { return m_chatbot; }
		public ConferenceCallAPI conferenceCall() { return m_conferenceCall; }
		public ConfigAPI config() { return m_config; }
		public ConversationAPI conversation() { return m_conversation; }
		public EnrichedCallingAPI enrichedCalling() { return m_enrichedCalling; }
		public EUCRAPI eucr() { return m_eucr; }
		public FileManagerAPI fileManager() { return m_fileManager; }
		public GenericFileTransferAPI genericFileTransfer() { return m_genericFileTransfer; }
		public GeolocationAPI geolocation() { return m_geolocation; }
		public GroupChatAPI groupChat() { return m_groupChat; }
		public ImageShareAPI imageShare() { return m_imageShare; }
		public NABAPI nab() { return m_nab; }
		public PresenceAPI presence() { return m_presence; }
		public SessionAPI session() { return m_session; }
		public SettingsAPI settings() { return m_settings; }
		public SIMManagerAPI simManager() { return m_simManager; }
		public VideoShareAPI videoShare() { return m_videoShare; }
	}
	/**
	 * The engine's plug-ins.
	 */
	public static class Plugins
	{
		private final PushPluginAPI m_push;
		/**
		 * The push plug-in is likewise made once with this instance and returned unchanged by
		 * push().
		 */
		Plugins(COMLib comlib)
		{
			m_push = new PushPluginAPI(comlib);
		}
		public PushPluginAPI push() { return m_push; }
	}
}
