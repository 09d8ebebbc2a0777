/*
 * Decides once, in the constructor, whether this start is a fresh install, a version update or
 * neither. It reads the saved version code and the first-run timestamp from the default
 * preferences and keeps the result in migrationType, which isUpdateMigration reports. The other
 * methods are migration steps that read that state. deleteSharedModuleEntries asks the history API
 * to delete filtered entries when the saved and current codes fall on either side of 40000, and
 * recoverBadlyMigratedFiles reprocesses database file records still listed as unmigrated.
 * refreshVersions hands currentVersionCode to VersionStore but leaves lastVersionCode alone, so
 * steps run after it in the same process still see the old code.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import sg.caltevia.tpg4gvoice.control.migration.FileMigrationHelper;
import sg.caltevia.tpg4gvoice.control.migration.StorageMigrationService;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class AppMigrationManagerImpl implements AppMigrationManager {

    /**
     * Migration type constants
     */
    private static final int MIGRATION_TYPE_FRESH_INSTALL = 1;
    private static final int MIGRATION_TYPE_UPDATE = 2;

    /**
     * Current application version code.
     */
    public int currentVersionCode;
    /**
     * Migration policy.
     */
    @NonNull
    public final AppMigration migrationPolicy;
    /**
     * Last saved application version code.
     */
    public int lastVersionCode;
    /**
     * Type of migration to perform.
     */
    public int migrationType;

    public AppMigrationManagerImpl() {
        migrationPolicy = new BaseAppMigration();

        // -1 means no code was ever saved; calculateLastVersionCode decides what that turns into.
        final int appVersionCode = PreferencesManager.getDefaultInstance().getInt("saved_application_version_code", -1);
        Map<Character, Character> characterMap = AppUtils.accentMap;
        // A fixed value that is only compared against the saved code; its meaning is not derived
        // here.
        currentVersionCode = 50403802;
        lastVersionCode = calculateLastVersionCode(appVersionCode);

        // 0 is the "nothing to do" value; neither constant uses it, so isUpdateMigration returns
        // false for it.
        migrationType = 0;

        final long firstRunTimestamp = PreferencesManager.getDefaultInstance().getLong("first_run_timestamp", -1);
        // The first-run check comes before the version comparison, so a missing timestamp means
        // fresh install even if a lower saved code exists. The timestamp is written at once, so
        // the next construction goes on to the version comparison.
        if (firstRunTimestamp < 0) {
            migrationType = MIGRATION_TYPE_FRESH_INSTALL;
            PreferencesManager.getDefaultInstance().putLong("first_run_timestamp", System.currentTimeMillis());
            UiLog.debug("AppMigrationManagerImpl", "AppMigrationManagerImpl", "Migration | Fresh Install");
        } else if (currentVersionCode > lastVersionCode) {
            migrationType = MIGRATION_TYPE_UPDATE;
            UiLog.debug("AppMigrationManagerImpl", "AppMigrationManagerImpl", "Migration | Update version | " + "lastVersionCode=" + lastVersionCode + " | currentVersionCode=" + currentVersionCode);
        } else {
            UiLog.debug("AppMigrationManagerImpl", "AppMigrationManagerImpl", "Migration | No migration to do");
        }
    }

    /**
     * Calculate the application version code from which <code>this</code>
     * object is appliable.
     *
     * @param appVersionCode Application version code
     * @return an <code>int</code> containing the last saved application version code.
     */
    private int calculateLastVersionCode(final int appVersionCode) {

        // A saved code is returned as it is. With none saved, the presence of the legacy
        // "tabs_last_seen" preference decides between 0 and -1.
        if (appVersionCode != -1) {
            return appVersionCode;
        }

        final String tabsLastSeenVal = PreferenceUtils.getStringPreference(true, "tabs_last_seen", null);
        UiLog.debug("BaseAppMigration", "calculateLastVersionCode", "appVersionCode=" + appVersionCode + ", lastSeen=" + tabsLastSeenVal);

        // Both possible results, 0 and -1, are below 40000 and below currentVersionCode, so either
        // one lets deleteSharedModuleEntries pass its version check.
        return tabsLastSeenVal != null ? 0 : appVersionCode;
    }

    /**
     * Deletes shared module history entries.
     *
     * @return true if deletion was requested, false otherwise
     **/
    public final boolean deleteSharedModuleEntries() {
        UiLog.debug("AppMigrationManagerImpl", "deleteSharedModuleEntries", "");

        // Safety check: make sure last saved app version fits the migration
        // criteria.
        final boolean criteriaOk = lastVersionCode < 40000 && currentVersionCode >= 40000;

        if (!criteriaOk) {
            UiLog.debug("AppMigrationManagerImpl", "deleteSharedModuleEntries", "Migration does not apply");
            return false;
        }

        Map<Character, Character> characterMap = AppUtils.accentMap;

        // Only proceed for the listed SIM manager states
        final boolean isNiEnabled;
        // Only the six listed SIM manager states let the deletion go ahead; any other state is
        // logged as a warning and the method returns false.
        switch (COMLibApp.comLibInstance().apis().simManager().getState()) {
            case ENABLED:
            case NOT_CONFIGURED:
            case NOT_WHITELISTED:
            case NO_ACTIVE_SIM:
            case DISABLED_MASTERSWITCH:
            case DISABLED_CONFIG:
                isNiEnabled = true;
                break;
            default:
                isNiEnabled = false;
                break;
        }

        if (!isNiEnabled) {
            UiLog.warn("AppMigrationManagerImpl", "deleteSharedModuleEntries", "Inconsistent state. Skipping migration");
            return false;
        }

        final HistoryFilter historyFilter = new HistoryFilter();
        // The filter's type mask is a fixed value and is passed as it is; the delete is issued
        // with a CallbackRouter on this object to receive the result.
        historyFilter.setTypes(786432);
        HistoryApiProvider.getHistoryApi().deleteFiltered(new CallbackRouter(this), new URI(), historyFilter);

        // True means the delete request was issued, not that it finished; the outcome arrives
        // through the callback.
        return true;
    }

    /**
     * Stores the current version code as the saved one; lastVersionCode keeps the code this run
     * migrates from, and the next start finds nothing to migrate.
     */
    public final void refreshVersions() {
        VersionStore.saveVersionCode(currentVersionCode);
    }

    @Override
    public boolean isUpdateMigration() {
        return migrationType == MIGRATION_TYPE_UPDATE;
    }

    /**
     * Re-processes the files that are still marked in the database as missing migration.
     */
    public final void recoverBadlyMigratedFiles() {
        final SharedPreferences mainPrefs = PreferencesManager.getDefaultInstance().getPreferences();

        // Recovery only makes sense after the storage migration flag has been set; before that,
        // nothing is read from the database.
        if (!mainPrefs.getBoolean("is_storage_migrated", false)) {
            UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "Storage hasn't been migrated yet.");
            return;
        }

        final ArrayList<DbFile> unmigratedFiles = (ArrayList<DbFile>) WmcDatabase.getInstance().dbFileDao().getUnmigratedFiles();
        if (unmigratedFiles.isEmpty()) {
            UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "No files to recover.");
            return;
        }

        UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "There are " + unmigratedFiles.size() + " files missing migration.");

        // Start time for the duration shown in the final log line.
        final long initTime = System.currentTimeMillis();

        boolean allFilesSucceeded = true;

        final FileMigrationHelper migrationHelper = new FileMigrationHelper();

        for (final DbFile dbFile : unmigratedFiles) {
            // The file id is looked up from the record's original path before any move, and it is
            // what migrationFileIdReady is told about afterwards.
            final String fileId = WmcDatabase.getInstance().dbFileDao().getFileIdForPath(dbFile.filePath, false);

            UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "Starting to process dbFile=" + dbFile + " | fileId=" + fileId);

            // missing .mms files from the legacy private folder may still be in the cache folder
            final File dbFilePath = new File(dbFile.filePath);
            final File legacyPrivateFolder = new File(Environment.getExternalStorageDirectory(), "TPG 4G voice/.temp/private");
            // Special case: a .mms record whose file is gone and whose path lies inside the legacy
            // private folder. A file with that name is then looked for in the directory
            // StorageManager returns for (0, 4).
            if (dbFilePath.getName().endsWith(".mms") && !dbFilePath.exists() && FileUtils.isInsideDirectory(dbFilePath, legacyPrivateFolder)) {
                final File cacheDir = new File(((StoragePathProvider) StorageManager.getInstance()).getPath(0, 4), dbFilePath.getName());
                if (cacheDir.exists()) {
                    UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "File exists in cache folder, moving it to persistent.");
                    // The target is the directory returned for (0, 0), keeping the same file name.
                    final File newFile = new File(((StoragePathProvider) StorageManager.getInstance()).getPath(0, 0), dbFilePath.getName());
                    // On a successful move the record gets the new path and its existing hints,
                    // the id is reported ready, and continue skips the general path. This also
                    // leaves allFilesSucceeded unchanged for that file.
                    if (FileUtils.moveFile(cacheDir.getPath(), newFile.getPath())) {
                        WmcDatabase.getInstance().dbFileDao().updateMigrationInfo(dbFile.id, newFile.getPath(), dbFile.hints);
                        COMLibApp.comLibCoreInstance().migrationFileIdReady(fileId);
                        UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "File successfully migrated to " + newFile.getPath());
                        continue;
                    }

                    // A failed move, like a missing cache copy, falls through to the general
                    // resolution below.
                    UiLog.warn("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "Failed to move file. Using fallback logic");
                } else {
                    UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "Original and cache file don't exist");
                }
            }

            boolean success;
            // These defaults are what gets written back when resolution fails: the record keeps
            // its original path and hints.
            String newPath = dbFile.filePath;
            int hintsUsed = dbFile.hints;
            try {
                // A null result and an absent value both count as failure; only a present value
                // supplies the new path and the hints to store.
                final Pair<OptionalValue<String>, Integer> result = migrationHelper.resolveMigrationTarget(dbFile.filePath, true);
                if (result == null) {
                    success = false;
                    UiLog.error("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "File couldn't be migrated. result=null");
                } else if (result.first.getPresent()) {
                    newPath = result.first.getValue();
                    hintsUsed = result.second;
                    success = true;
                    UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "File successfully migrated to " + newPath);
                } else {
                    success = false;
                    UiLog.error("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "File couldn't be migrated. result=failure");
                }
            } catch (final StorageMigrationService.MigrationException e) {
                UiLog.warn("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "Not enough space left.");
                allFilesSucceeded = false;
                break;
            }

            // Reached after both success and ordinary failure, so the record is rewritten and the
            // id reported ready either way.
            WmcDatabase.getInstance().dbFileDao().updateMigrationInfo(dbFile.id, newPath, hintsUsed);
            COMLibApp.comLibCoreInstance().migrationFileIdReady(fileId);

            // track whether every file was migrated successfully
            allFilesSucceeded = allFilesSucceeded && success;
        }
        UiLog.debug("AppMigrationManagerImpl", "recoverBadlyMigratedFiles", "Recovered files in " + (System.currentTimeMillis() - initTime) + "ms. success=" + allFilesSucceeded);
    }
}
