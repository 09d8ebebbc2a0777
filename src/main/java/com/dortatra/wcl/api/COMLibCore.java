package com.dortatra.wcl.api;

import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.api.settings.CoreSettingsInterface;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreCommonPaths;
import com.dortatra.wcl.sdk.filestore.IFileIO;
import com.dortatra.wcl.sdk.media.MediaConfig;

import java.util.List;

/**
 * The engine's core: databases, logs, configuration and the services shared by every account
 * (history, peers, media). It opens with the given core configuration; state() says whether that
 * worked. release() closes it.
 */
public class COMLibCore
{
	private native void jniInit(CoreConfig config, CoreSettingsInterface coreSettings);
	private static native void jniSetFileStore(IFileIO fileIO, FileStoreCommonPaths commonPaths);
	/**
	 * @return the accounts that the core holds, the user's own first
	 */
	public native List<Account> accountsList();
	/**
	 * Deletes the databases that the configuration names. The core must be released first.
	 */
	public static native void deleteDBs(CoreConfig config);
	/**
	 * @return the device constants that the core sends in client data: MSISDN, OS version,
	 * manufacturer and model, in that order
	 */
	public native String[] getConfigConstants();
	/**
	 * Tells the engine of an application event, such as "/wcl/app/user/stateChanged".
	 */
	public native void invokeAppEvent(String event, String value);
	/**
	 * Rewrites the file paths that the databases hold after the files moved. Null keeps the
	 * path of that kind.
	 */
	public native void migrateFilePaths(String privateFilesPath, String receivedFilesPath, String tempFilesPath);
	public native void migrationFileIdReady(String fileId);
	/**
	 * Starts capturing the engine's network traffic into the file.
	 *
	 * @return whether the capture started
	 */
	public native boolean pcapStartCapture(String path);
	public native void pcapStopCapture();
	public native void release();
	public native State state();
	private final APIs m_apis;
	private final ConfigLocal m_configLocal;
	private final MediaConfig m_mediaConfig;
	/**
	 * @param coreSettings answers the core's settings queries, and is handed out by
	 *                     apis().coreSettings()
	 */
	public COMLibCore(CoreConfig config, CoreSettingsInterface coreSettings)
	{
		jniInit(config, coreSettings);
		m_apis = new APIs(this, coreSettings);
		m_configLocal = new ConfigLocal();
		m_mediaConfig = new MediaConfig();
	}
	/**
	 * Sets the application's file store, which the engine stores its files through. Called once,
	 * before the core is made.
	 */
	public static void setFileStore(IFileIO fileIO, FileStoreCommonPaths commonPaths)
	{
		FileStore.setup(fileIO, commonPaths);
		jniSetFileStore(fileIO, commonPaths);
	}
	public APIs apis()
	{
		return m_apis;
	}
	public ConfigLocal configLocal()
	{
		return m_configLocal;
	}
	public MediaConfig mediaConfig()
	{
		return m_mediaConfig;
	}
	public enum State
	{
		Valid,
		ErrorDBCrypt
	}
	/**
	 * An account of the engine: its name, its tag (the URI of its user) and whether its data is
	 * loaded.
	 */
	public static class Account
	{
		private final String m_name;
		private final String m_tag;
		private final boolean m_loaded;
		public Account(String name, String tag, boolean loaded)
		{
			m_name = name;
			m_tag = tag;
			m_loaded = loaded;
		}
		public String getName()
		{
			return m_name;
		}
		/**
		 * @return the account's tag: the URI of its user
		 */
		public String getTag()
		{
			return m_tag;
		}
		public boolean getLoaded()
		{
			return m_loaded;
		}
	}
	/**
	 * The local part of the engine's configuration, read by path ("/wcl/push/...").
	 */
	public static class ConfigLocal
	{
		/**
		 * @throws IllegalArgumentException when the configuration has no integer at the path
		 */
		public native int getInt(String path);
	}
	public static class APIs
	{
		private final CoreSettingsInterface m_coreSettings;
		private final HistoryAPI m_history;
		private final PeerAPI m_peer;
		APIs(COMLibCore core, CoreSettingsInterface coreSettings)
		{
			m_coreSettings = coreSettings;
			m_history = new HistoryAPI(core);
			m_peer = new PeerAPI(core);
		}
		public CoreSettingsInterface coreSettings() { return m_coreSettings; }
		public HistoryAPI history() { return m_history; }
		public PeerAPI peer() { return m_peer; }
	}
}
