package com.dortatra.wcl.api;

import com.dortatra.wcl.api.backup.BackupConfig;
import com.dortatra.wcl.api.backup.BackupEstimates;
import com.dortatra.wcl.api.backup.RestoreConfig;
import com.dortatra.wcl.api.backup.RestoreInfo;
import com.dortatra.wcl.api.backup.RestoreProcessData;

/**
 * Java front for the engine's backup and restore of the history. Each operation runs in the engine
 * and answers its callback once; result codes are the engine's (0: success).
 */
public class BackupAPI
{
	public BackupAPI()
	{
	}

	/**
	 * Finds what a backup with the config would hold, without writing it.
	 */
	public native void backupDryRun(BackupDryRunCallback callback, BackupConfig config);

	/**
	 * Writes the backup to the config's file descriptor.
	 */
	public native void backupStart(BackupCompleteCallback callback, BackupConfig config);

	/**
	 * Tells whether the config's passphrase opens the config's backup file.
	 */
	public native void restoreCheckEncryption(RestoreCheckEncryptionCallback callback, RestoreConfig config);

	/**
	 * Reads what the config's backup file holds, without restoring it.
	 */
	public native void restoreDryRun(RestoreDryRunCallback callback, RestoreConfig config);

	/**
	 * Restores the config's backup file, through the application's filters.
	 */
	public native void restoreStart(RestoreCompleteCallback callback, RestoreConfig config, RestoreProcessData processData);

	public interface BackupDryRunCallback
	{
		void onBackupDryRun(int result, BackupEstimates estimates);
	}

	public interface BackupCompleteCallback
	{
		void onBackupComplete(int result);
	}

	public interface RestoreCheckEncryptionCallback
	{
		void onRestoreCheckEncryption(int result);
	}

	public interface RestoreDryRunCallback
	{
		void onRestoreDryRun(int result, RestoreInfo restoreInfo);
	}

	public interface RestoreCompleteCallback
	{
		void onRestoreComplete(int result);
	}
}
