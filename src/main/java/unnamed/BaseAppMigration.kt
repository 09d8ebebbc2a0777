/*
 * Runs a fixed sequence of one-time upgrade steps from migrate and ORs their outcomes into one
 * Boolean. Each step is gated by lastVersionCode, a completion flag or the presence of a legacy
 * preference key. The early steps work on files: an unfinished storage migration is resumed
 * through StorageMigrationService, database files of all but one user are deleted and the rest
 * lose their '_<number>' parts, and 'sim' database names become 'user' names. The later steps move
 * or translate legacy preferences between the default store and the user stores, hand custom
 * ringtones to ContactManager observers and schedule pending reconfigure requests. suffixPattern
 * is shared by the database file filter and lastSuffix, and the version code is saved last, and
 * only when no storage migration was started.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File
import java.util.Arrays
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.migration.StorageMigrationService
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureManager
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureRequests
import sg.caltevia.tpg4gvoice.themes.ThemesManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

open class BaseAppMigration : AppMigration {
    @JvmField
    val simPattern: Pattern = Pattern.compile("sim\\..*")
    /**
     * Regex for 'sim_', one or more digits, then '.', for example 'sim_1.db' when matched against
     * a whole name.
     */
    @JvmField
    val simSlotPattern: Pattern = Pattern.compile("sim_\\d+\\..*")
    /**
     * One '_' followed by a run of digits. lastSuffix scans names with it, and the multi-user step
     * wraps it in '.*' on both sides to pick files, so changing it changes both which files are
     * picked and how their users are told apart.
     */
    @JvmField
    val suffixPattern: Pattern = Pattern.compile("_\\d+")

    /**
     * Each step below either returns its own Boolean or sets a local one, and each result is ORed
     * into dbMigrated. Steps whose legacy data is absent log and report false without writing
     * anything.
     */
    override fun migrate(lastVersionCode: Int): Boolean {
        // Set only when the storage migration service is started here. It stops the version code
        // from being saved at the end and makes the method return true.
        var storageLocationUpgraded = false
        val d = WmcApplication.debugMode
        val context = COMLibApp.getContext()

        // Versions up to 50400300 may still need the storage migration to be resumed
        if (lastVersionCode <= 50400300) {
            val preferencesManager = PreferencesManager.getDefaultInstance()
            val preferences = preferencesManager.preferences

            // only when the storage migration flag was not yet set
            if (!preferences.getBoolean("is_storage_migrated", false)) {
                // ContextCompat.startForegroundService calls startForegroundService on API 26 and
                // above and startService below it. The service receives the action 'resume'.
                val intent = Intent(context, StorageMigrationService::class.java)
                intent.action = "resume"
                ContextCompat.startForegroundService(context, intent)

                storageLocationUpgraded = true
            }
        }

        // This runs before migrateDbNameSimToUser, so the '_<number>' parts are already stripped
        // from database names when the 'sim' to 'user' rename scans the directory.
        var dbMigrated = migrateVersionCodeMultiUserDbSupportRemoved(this)

        // Migrate values for 'camera' setting
        var cameraMigrated = migrateCameraSettings(lastVersionCode)

        dbMigrated = dbMigrated || cameraMigrated

        // The call is placed on the left of || so that short-circuiting never skips the rename
        // when dbMigrated is already true.
        dbMigrated = migrateDbNameSimToUser(this) || dbMigrated

        // Custom ringtones
        val customRingtones = HashMap<ContactLookupKey, Uri>()
        // The legacy value is a JSON object whose 'ringtones' array holds objects with a 'contact'
        // object and a 'ringtone_uri' string. A missing key or malformed JSON throws
        // JSONException, and entries parsed before the failure stay in customRingtones and are
        // still processed below.
        try {
            val customNotifications = PreferencesManager.getUserInstance(true).preferences
                .getString("contacts_custom_notifications", "")
            // TextUtils.isEmpty is true for both null and a zero-length string, so the '!!' below
            // only runs on a non-empty value.
            if (!TextUtils.isEmpty(customNotifications)) {
                val jsonObject = JSONObject(customNotifications!!)
                customRingtones.clear()
                val ringtones: JSONArray = jsonObject.getJSONArray("ringtones")
                for (index in 0 until ringtones.length()) {
                    val ringtone = ringtones.getJSONObject(index)
                    customRingtones[ContactLookupKey(ringtone.getJSONObject("contact"))] =
                        Uri.parse(ringtone.getString("ringtone_uri"))
                }
            }
        } catch (e: JSONException) {
            UiLog.error("RingtonesMigrationHelper", "getOlderCustomRingtones",
                StringBuilder("Failed to get older custom ringtones. message=").append(e.message).toString())
        }
        // Nothing is written to the contact here. Each entry registers an observer for its
        // contactId and lookupKey, and RingtoneMigrationCallback receives both the reference and
        // the URI entry to act on.
        for (entry in customRingtones.entries) {
            UiLog.info("RingtonesMigrationHelper", "migrateCustomRingtones",
                StringBuilder("cRef=").append(entry.key).append(", ringtone=").append(entry.value).toString())
            val contactRef = entry.key
            ContactManager.getInstance()
                .observeChanges(
                    ContactRequest(contactRef.contactId, contactRef.lookupKey),
                    RingtoneMigrationCallback(contactRef, entry)
                )
        }
        // The ringtones migration always counts as a change
        dbMigrated = true

        // Pending reconfigure action
        val reconfigureMigrated: Boolean
        // The legacy int is read first, then the key is removed, listeners are notified with null,
        // and the value is mapped to a request. Any value other than 1 to 4 only clears the key
        // and reports false.
        if (PreferencesManager.getDefaultInstance().preferences.contains("pending_reconfigure_action")) {
            val previousAction = PreferencesManager.getDefaultInstance().getInt("pending_reconfigure_action", 0)
            val reconfigurePreferences = PreferencesManager.getDefaultInstance()
            val editor = reconfigurePreferences.editor
            editor.remove("pending_reconfigure_action")
            editor.apply()
            reconfigurePreferences.notifyListeners("pending_reconfigure_action", null)
            UiLog.debug("ReconfigurePreferences", "migrate", StringBuilder().append("Previous action=").append(previousAction).toString())
            // Odd values pass false and even values pass true: 1 gives primary(false), 2
            // primary(true), 3 secondary(false) and 4 secondary(true).
            reconfigureMigrated = when (previousAction) {
                1 -> {
                    ReconfigureManager.schedule(ReconfigureRequests.primary(false))
                    true
                }
                2 -> {
                    ReconfigureManager.schedule(ReconfigureRequests.primary(true))
                    true
                }
                3 -> {
                    ReconfigureManager.schedule(ReconfigureRequests.secondary(false))
                    true
                }
                4 -> {
                    ReconfigureManager.schedule(ReconfigureRequests.secondary(true))
                    true
                }
                else -> false
            }
        } else {
            UiLog.debug("ReconfigurePreferences", "migrate", "No previous action! Ignoring migration...")
            reconfigureMigrated = false
        }
        dbMigrated = dbMigrated || reconfigureMigrated

        // Sticker preview preference
        val stickersMigrated: Boolean
        // Moves the flag from getUserInstance(true) to getUserInstance(false). The value is read
        // before the old key is removed, and when the old key is absent neither store is touched.
        if (!PreferencesManager.getUserInstance(true).preferences.contains("preview_stickers_on_tap")) {
            stickersMigrated = false
        } else {
            val previewOnTap = PreferencesManager.getUserInstance(true).getBoolean("preview_stickers_on_tap", false)
            UiLog.debug("StickerPreferences", "migrate", "Previous value=$previewOnTap")
            val stickerPreferences = PreferencesManager.getUserInstance(true)
            val editor = stickerPreferences.editor
            editor.remove("preview_stickers_on_tap")
            editor.apply()
            stickerPreferences.notifyListeners("preview_stickers_on_tap", null)
            // The value captured before removal is written to the other store, so a stored false
            // is carried over as false and is not dropped.
            PreferencesManager.getUserInstance(false).putBoolean("preview_stickers_on_tap", previewOnTap)
            stickersMigrated = true
        }
        dbMigrated = dbMigrated || stickersMigrated

        // Quick share photo preference
        val quickShareMigrated: Boolean
        // The value is read from the default store, the key is removed, and the value is then
        // handed to AppSettingsHelper.setQuickSharePhoto.
        if (!PreferencesManager.getDefaultInstance().preferences.contains("quick_share_photo")) {
            quickShareMigrated = false
        } else {
            val quickSharePhoto = PreferencesManager.getDefaultInstance().preferences
                .getBoolean("quick_share_photo", false)
            val quickSharePreferences = PreferencesManager.getDefaultInstance()
            val editor = quickSharePreferences.editor
            editor.remove("quick_share_photo")
            editor.apply()
            quickSharePreferences.notifyListeners("quick_share_photo", null)
            UiLog.debug("FileTransferPreferences", "migrateQuickSharePhotoPreference",
                "Previous value=$quickSharePhoto")
            AppSettingsHelper.setQuickSharePhoto(quickSharePhoto)
            quickShareMigrated = true
        }

        // MMS roaming auto accept preference
        val autoAcceptMillis = PreferencesManager.getUserInstance(false).getLong("mms_roaming_auto_accept_millis", 0L)
        UiLog.debug("FileTransferPreferences", "migrateMmsAutoAcceptRoamingPreference", "mmsAutoAcceptRoamingMillis=" + autoAcceptMillis)
        val mmsAutoAcceptMigrated: Boolean
        // 0 means nothing to migrate. Any other value except -1 sets the enabled flag to value >
        // 0: 3600000 gives true and -5 gives false. For -1 the flag is rewritten, as false, only
        // when 'mms_roaming_auto_accept_enabled' already exists.
        if (autoAcceptMillis != 0L) {
            if (autoAcceptMillis != -1L ||
                PreferencesManager.getUserInstance(false).preferences.contains("mms_roaming_auto_accept_enabled")) {
                val autoAcceptEnabled = autoAcceptMillis > 0L
                val view: FileStorePath.View = FileStorePath.View.ORIGINAL
                PreferencesManager.getUserInstance(false).putBoolean("mms_roaming_auto_accept_enabled", autoAcceptEnabled)
                mmsAutoAcceptMigrated = true
            } else {
                UiLog.debug("FileTransferPreferences", "migrateMmsAutoAcceptRoamingPreference",
                    "mms_roaming_auto_accept_enabled preference does not exist")
                mmsAutoAcceptMigrated = false
            }
        } else {
            mmsAutoAcceptMigrated = false
        }
        // The quick share and MMS results are combined here because both steps run before this
        // point.
        dbMigrated = dbMigrated || (quickShareMigrated || mmsAutoAcceptMigrated)

        // Welcome wizard preference
        val wizardPreferences = PreferencesManager.getDefaultInstance()
        val wizardMigrated: Boolean
        // A stored true calls OobeWizard.markWizardSeen with lastVersionCode. A stored false skips
        // that call but still goes through replacePreference and counts as migrated.
        if (!wizardPreferences.preferences.contains("oobe_wizard_seen")) {
            UiLog.debug("WelcomeWizardUtils", "migrate", "No preference found! lastVersionCode=" + lastVersionCode)
            wizardMigrated = false
        } else {
            val hasWelcomeWizardBeenShown = wizardPreferences.preferences.getBoolean("oobe_wizard_seen", false)
            UiLog.debug("WelcomeWizardUtils", "migrate",
                "Preference found! lastVersionCode=$lastVersionCode, hasWelcomeWizardBeenShown=$hasWelcomeWizardBeenShown")
            if (hasWelcomeWizardBeenShown) {
                OobeWizard.markWizardSeen(lastVersionCode)
            }
            // The same key is passed as both the old and the new name, with null as the last
            // argument.
            PreferenceUtils.replacePreference(wizardPreferences, "oobe_wizard_seen", "oobe_wizard_seen", null)
            wizardMigrated = true
        }
        dbMigrated = dbMigrated || wizardMigrated

        // Chat list sorting mode
        val chatListMigrated: Boolean
        // The comparison ignores case, so 'Favorites' and 'FAVORITES' also match. An absent key
        // yields null, which never matches. An already migrated 'FAVOURITES' is spelled
        // differently, so it is not rewritten on later runs.
        if ("favorites".equals(
                PreferencesManager.getUserInstance(true).preferences
                    .getString("preferences_chat_list_current_sorting_mode", null),
                ignoreCase = true
            )) {
            UiLog.debug("ChatListPreferences", "migrate",
                "Migrating preferences_chat_list_current_sorting_mode to FAVOURITES")
            PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true),
                "preferences_chat_list_current_sorting_mode", "FAVOURITES",
                "preferences_chat_list_current_sorting_mode", "FAVOURITES")
            chatListMigrated = true
        } else {
            chatListMigrated = false
        }
        dbMigrated = dbMigrated || chatListMigrated

        // SMS policy
        val defaultSmsAppPackageName = PreferencesManager.getUserInstance(true).preferences
            .getString("kit_kat_original_default_app", null)
        val smsPolicyMigrated: Boolean
        // A null name means the key was never stored. Otherwise the name is compared with this
        // app's packageName, and only that Boolean is saved through DefaultSmsAppPreferences.
        if (defaultSmsAppPackageName == null) {
            UiLog.debug("SMSPolicyPreferences", "migrate", "No migration required!")
            smsPolicyMigrated = false
        } else {
            val isDefaultSmsApp = defaultSmsAppPackageName == context.packageName
            UiLog.debug("SMSPolicyPreferences", "migrate",
                "Migrating! isDefaultSMSApp=$isDefaultSmsApp, defaultSMSAppPackageName=$defaultSmsAppPackageName")
            DefaultSmsAppPreferences.saveLastKnownDefaultSmsApp(isDefaultSmsApp)
            smsPolicyMigrated = true
        }
        dbMigrated = dbMigrated || smsPolicyMigrated

        // Theme index to theme names
        var themeIndex = PreferencesManager.getUserInstance(false).getInt("application_theme_index", -1)
        val themeMigrated: Boolean
        // -1 is the default returned when 'application_theme_index' is absent. Any stored value is
        // used as a position in themeStyles.
        if (themeIndex == -1) {
            UiLog.debug("ThemePreferences", "migrate", "Index not saved, no migration needed!")
            themeMigrated = false
        } else {
            // Indexes saved by versions in [5000000, 5002000) are shifted by one before the
            // lookup. For example, 2 selects themeStyles[3].
            if (lastVersionCode >= 5000000 && lastVersionCode < 5002000) {
                themeIndex++
            }
            UiLog.debug("ThemePreferences", "migrate", "Migrating from index $themeIndex to names!")
            // The possibly shifted index selects the entry directly. For example, with
            // lastVersionCode 5001000 and a stored 0, entry 1 is chosen.
            val themeId = ThemesManager.getInstance().themeStyles[themeIndex]
            ThemesManager.getInstance().setTheme2(themeId)
            // The old key is passed as both the source and the target name, with null as the
            // value.
            PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
                "application_theme_index", "application_theme_index", null)
            themeMigrated = true
        }
        dbMigrated = dbMigrated || themeMigrated

        setAppLatestVersion(null)

        // Stored alias
        val storedAliasMigrated: Boolean
        // Copies only when the getUserInstance(true) store has the key and the
        // getUserInstance(false) store does not, so an existing target value is never overwritten.
        // The source key is removed before the copy is written.
        if (!PreferencesManager.getUserInstance(true).preferences.contains("stored_alias") ||
            PreferencesManager.getUserInstance(false).preferences.contains("stored_alias")) {
            storedAliasMigrated = false
        } else {
            val storedAlias = PreferencesManager.getUserInstance(true).getString("stored_alias", "")
            val aliasPreferences = PreferencesManager.getUserInstance(true)
            val editor = aliasPreferences.editor
            editor.remove("stored_alias")
            editor.apply()
            aliasPreferences.notifyListeners("stored_alias", null)
            UiLog.debug("FileTransferPreferences", "migrateStoredAlias", "Previous value=$storedAlias")
            PreferencesHelper.savePreference(PreferencesManager.getUserInstance(false),
                "stored_alias", storedAlias, "stored_alias", storedAlias)
            storedAliasMigrated = true
        }
        dbMigrated = dbMigrated || storedAliasMigrated

        // save the version code
        if (!storageLocationUpgraded) {
            val accentMap: Map<Char, Char> = AppUtils.accentMap
            // This is skipped when the storage service was started above, so that run does not
            // advance the saved version code.
            VersionStore.saveVersionCode(50403802)
        }

        // dbMigrated is set to true after the ringtone step and is only ORed afterwards, so every
        // call that reaches this line returns true.
        return storageLocationUpgraded || dbMigrated
    }

    /**
     * Renames the 'sim' database files to 'user' ones
     */
    private fun migrateDbNameSimToUser(baseAppMigration: BaseAppMigration): Boolean {
        var migrated = false

        UiLog.debug("BaseAppMigration", "migrateDbNameSimToUser", "")

        // The flag lives in the default store. It is set only when the filter returned at least
        // one file, so an empty or missing directory leaves it false and the scan repeats on the
        // next call.
        val migrationCompleted = PreferencesManager.getDefaultInstance().preferences
                .getBoolean("is_sim_db_migration_completed", false)

        if (migrationCompleted) {
            UiLog.debug("BaseAppMigration", "migrateDbNameSimToUser", "Nothing to migrate")
        } else {
            val databaseDirectory = File(StoragePaths.dbDir)
            // SimFileFilter receives this instance and decides which names count. File.listFiles
            // returns null when the directory is missing or cannot be read.
            val databases = databaseDirectory.listFiles(SimFileFilter(baseAppMigration))
            if (databases != null && databases.isNotEmpty()) {
                for (sourceDatabaseFiles in databases) {
                    // String.replace swaps every 'sim' in the name, for example 'sim.db-wal'
                    // becomes 'user.db-wal'.
                    val updatedDatabaseName = sourceDatabaseFiles.name.replace("sim", "user")
                    val updatedDestinationDbFile = File(sourceDatabaseFiles.parent, updatedDatabaseName)

                    UiLog.debug("BaseAppMigration", "migrateDbNameSimToUser", "Renaming $sourceDatabaseFiles to $updatedDestinationDbFile")
                    // The Boolean returned by renameTo is not checked, and the completion flag
                    // below is set once the loop ends.
                    sourceDatabaseFiles.renameTo(updatedDestinationDbFile)
                }

                PreferencesManager.getDefaultInstance().putBoolean("is_sim_db_migration_completed", true)
                migrated = true

            } else {
                // Logs the unfiltered listing for diagnosis. Arrays.toString prints 'null' when
                // list() returns null for a missing directory.
                LogHelper.appendAndLog(StringBuilder("No database files to migrate. unfilteredFiles="),
                    Arrays.toString(databaseDirectory.list()), "BaseAppMigration", "migrateDbNameSimToUser")
            }
        }
        return migrated
    }


    /**
     * Keeps only the database files of the most recent user
     */
    private fun migrateVersionCodeMultiUserDbSupportRemoved(baseAppMigration: BaseAppMigration): Boolean {
        var migrated = false

        UiLog.debug("BaseAppMigration", "migrateVersionCodeMultiUserDbSupportRemoved", "")

        // The completion flag lives in the default store and is only set at the end of a
        // successful pass below.
        val migrationCompleted = PreferencesManager.getDefaultInstance().preferences
                .getBoolean("has_single_user_database", false)

        when {
            migrationCompleted -> {
                UiLog.debug("BaseAppMigration", "migrateVersionCodeMultiUserDbSupportRemoved",
                    "Nothing to migrate")
            }

            else -> {
                // Database files of the most recent user lose their '_<number>' parts:
                // database_<time>_<user> --> database
                val databaseDirectory = File(StoragePaths.dbDir)
                // The filter regex becomes '.*_\d+.*', which picks any name that contains '_'
                // followed by a digit, for example 'db_100_2'.
                val databases =
                    databaseDirectory.listFiles(PatternFilenameFilter(
                        Pattern.compile(".*" + baseAppMigration.suffixPattern.pattern() + ".*").matcher("")))
                if (databases != null && databases.isNotEmpty()) {
                    // Most recent database file first
                    Arrays.sort(databases, FileNameComparator())

                    // Get most recent database file
                    val mostRecentDbFile = databases[0]
                    UiLog.debug("BaseAppMigration", "migrateVersionCodeMultiUserDbSupportRemoved",
                        "mostRecentDbFile=$mostRecentDbFile")

                    // Find user from that filename
                    val mostRecentDbFileUser = lastSuffix(mostRecentDbFile.name)
                    // lastSuffix returns the final '_<digits>' run with its underscore, for
                    // example '_2' for 'db_100_2'. A null result logs an error, and the flag stays
                    // unset.
                    if (mostRecentDbFileUser != null) {

                        // The database files of any other user are deleted
                        for (database in databases) {
                            // Files whose last suffix equals the chosen suffix are kept and renamed.
                            // All other matched files are deleted.
                            if (lastSuffix(database.name) == mostRecentDbFileUser) {

                                // Drop the '_<number>' suffixes
                                val updatedDatabaseName = database.name.replace(Regex("_\\d+"), "")
                                // Regex('_\d+') removes every run, not just the last one:
                                // 'db_100_2-journal' becomes 'db-journal'.
                                val updatedDestinationDbFile = File(database.parent, updatedDatabaseName)

                                UiLog.debug("BaseAppMigration", "migrateVersionCodeMultiUserDbSupportRemoved", "Renaming $database to $updatedDestinationDbFile")
                                database.renameTo(updatedDestinationDbFile)
                            } else {
                                UiLog.debug("BaseAppMigration",
                                    "migrateVersionCodeMultiUserDbSupportRemoved",
                                    "Deleting $database")
                                database.delete()
                            }
                        }

                        // Reached only after every matched file was renamed or deleted. The
                        // no-file and null-suffix branches leave both the result and the flag
                        // false.
                        migrated = true
                        PreferencesManager.getDefaultInstance()
                            .putBoolean("has_single_user_database", true)
                    } else {
                        UiLog.error("BaseAppMigration", "migrateVersionCodeMultiUserDbSupportRemoved",
                            "Something went wrong processing the patterns")
                    }

                } else {
                    // LOG for further debug
                    LogHelper.appendAndLog(StringBuilder("No database files to migrate. unfilteredFiles="),
                        Arrays.toString(databaseDirectory.list()), "BaseAppMigration", "migrateVersionCodeMultiUserDbSupportRemoved")
                }
            }
        }
        return migrated
    }

    /**
     * Scans the name left to right with find and keeps the last match. For example, 'db_100_2.db'
     * gives '_2', and 'db.db' gives null because nothing matches.
     */
    private fun lastSuffix(name: String): String? {
        val matcher = suffixPattern.matcher(name)
        var last: String? = null
        while (matcher.find()) {
            last = matcher.group(0)
        }
        return last
    }

    /**
     * Method that will migrate the settings related with camera
     */
    private fun migrateCameraSettings(lastVersionCode: Int): Boolean {
        // For some version ranges the stored camera value has to be flipped
        var migrated = false

        // The camera value is read from getUserInstance(false), and -1 is the default that means
        // no value is stored.
        val cameraKey = "default_quick_share_photo_camera"
        val currentCamera =
            PreferencesManager.getUserInstance(false).getInt(cameraKey, -1)

        if (currentCamera == -1) {
            UiLog.debug("BaseAppMigration", "migrateCameraSettings",
                "No preferences yet. No migration needed")
        } else {
            // Ranges are inclusive, and 1017000 must match exactly. In every listed range a stored
            // 2 becomes 1 and any other value becomes 2, so a stored 0 or 1 becomes 2. Any other
            // lastVersionCode keeps the current value.
            val newCameraToUse = when {
                lastVersionCode in 206..210 -> {
                    // Need to flip the value
                    if (currentCamera != 2) 2
                    else 1
                }

                lastVersionCode in 520205..520210 -> {
                    // Need to flip the value
                    if (currentCamera != 2) 2
                    else 1
                }

                lastVersionCode in 2711007..2711013 -> {
                    // Need to flip the value
                    if (currentCamera != 2) 2
                    else 1
                }

                lastVersionCode == 1017000 -> {
                    // Need to flip the value
                    if (currentCamera != 2) 2
                    else 1
                }

                lastVersionCode in 5000017..5000019 -> {
                    // Need to flip the value
                    if (currentCamera != 2) 2
                    else 1
                }

                else -> {
                    // no other range to consider
                    currentCamera
                }
            }

            // A write happens only when the value changes, so versions outside the listed ranges
            // return false.
            if (currentCamera != newCameraToUse) {
                // If the current values are not equal to the new ones, migrate them
                UiLog.debug("BaseAppMigration", "migrateCameraSettings", "Migrating from '${currentCamera}' to '${newCameraToUse}'")
                PreferencesManager.getUserInstance(false).putInt(cameraKey, newCameraToUse)

                migrated = true
            } else {
                UiLog.debug("BaseAppMigration", "migrateCameraSettings", "Same value. No migration needed")
            }
        }

        return migrated
    }
}
