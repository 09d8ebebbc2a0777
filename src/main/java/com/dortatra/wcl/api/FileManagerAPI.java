package com.dortatra.wcl.api;

import com.dortatra.wcl.api.filemanager.FileStoreSettings;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Java front for the engine's file manager: the files it stores and the references it keeps to
 * them.
 */
public class FileManagerAPI
{
	/**
	 * Writes every file the engine knows, as a JSON array, into the file at the path.
	 */
	public native void dumpAllFiles(String path);
	public native void loadFileSettings(LoadFileSettingsCallback callback, FileStorePath path);
	/**
	 * Records that the file now lives at the folder path.
	 */
	public native void setFolderPath(FileStorePath path, String folderPath);
	/**
	 * Drops the references to the file.
	 */
	public native void unregisterFile(FileStorePath path, int referenceCount);
	private COMLib m_comlib;
	public FileManagerAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public interface LoadFileSettingsCallback
	{
		void onFileSettingsLoaded(FileStoreSettings fileStoreSettings);
	}
}
