/*
 * Locates, reads and writes the core configuration files, and fills a CoreConfig for the library
 * before it starts. setBaseCoreConfig picks the config file in this order: the manual config, then
 * the bundled asset config, then the encrypted config.xml. It then moves older preferences,
 * derives the database key from a stored or newly generated UUID plus the config password, and
 * collects earlier candidate keys. setFilePaths then points the config at the global database, CA
 * certificate and device info files, copying them from bundled resources when asked. The tree
 * helpers walk ConfigCharacteristic values and children recursively, and getClientVendorForModule
 * matches the cached MCC and MNC against regex keys of a JSON object.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.AESCrypt;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.util.CryptUtils;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.sdk.filestore.FileStoreCommonPaths;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.kryptonite.Kryptonite;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.AppMigrationManager;
import sg.caltevia.tpg4gvoice.storage.StorageManager;

import unnamed.AppMigrationManagerImpl;
import unnamed.ConfigCharacteristic;
import unnamed.ConfigParam;
import unnamed.FileIOImpl;
import unnamed.FileUtils;
import unnamed.CompatUtils;
import unnamed.ImeiSettings;
import unnamed.PermissionUtils;
import unnamed.PreferenceUtils;
import unnamed.PreferencesHelper;
import unnamed.PreferencesManager;
import unnamed.PriorityComparator;
import unnamed.CollectionUtils2;
import unnamed.StoragePathProvider;
import unnamed.StoragePaths;
import unnamed.StringConcat;
import unnamed.TaggedPayload;
import unnamed.ToStringUtils;
import unnamed.UiLog;

public final class ConfigUtils {

    private static final String TAG = "ConfigUtils";

    /**
     * Depth-first search in which each characteristic's own values are checked before its
     * children, and the first parameter whose name equals the given one wins. An empty list, or no
     * match anywhere, gives null. TextUtils.equals treats two nulls as equal, so a null name
     * matches a parameter whose name is null.
     */
    public static ConfigParam findItemByName(List<ConfigCharacteristic> items, String name) {
        for (ConfigCharacteristic item : items) {
            for (ConfigParam param : item.values) {
                if (TextUtils.equals(param.name, name)) {
                    return param;
                }
            }
            if (item.hasChildren()) {
                ConfigParam configParam = findItemByName(item.children, name);
                if (configParam != null && TextUtils.equals(configParam.name, name)) {
                    return configParam;
                }
            }

        }
        return null;
    }

    /**
     * Gets the client vendor value based on the MCCMNC.
     *
     * @param clientVendorInfos JSON object mapping regex strings of mccMnc pairs to client vendor values.
     * @return The client vendor value or null if there is no match.
     */
    @Nullable
    public static String getClientVendorForModule(@NonNull String clientVendorInfos) {
        ConfigurationCache cache = ConfigurationCache.INSTANCE;
        String mcc = cache.getMcc();
        String mnc = cache.getMnc();
        // MCC and MNC are joined with no separator, so "123" and "45" give "12345". Because
        // matches() is used rather than find(), a key regex must cover the whole string. A null
        // MCC or MNC is formatted as the text "null".
        String mccMncPair = String.format(Locale.getDefault(), "%s%s", mcc, mnc);
        try {
            JSONObject clientVendorJsonObj = new JSONObject(clientVendorInfos);
            Iterator<String> keys = clientVendorJsonObj.keys();
            // Keys are copied out first and then tried in the order JSONObject.keys() yields them,
            // so when several regexes match, the first in that order decides the vendor.
            ArrayList<String> clientVendorKeyList = new ArrayList<>();
            while (keys.hasNext()) {
                clientVendorKeyList.add(keys.next());
            }
            for (String key: clientVendorKeyList) {
                // Each key is compiled as a regex. One invalid key throws PatternSyntaxException,
                // which ends the whole search and leads to null, even if a later key would have
                // matched.
                Pattern pattern = Pattern.compile(key);
                if (pattern != null && pattern.matcher(mccMncPair).matches()) {
                    UiLog.debug(TAG, "getClientVendorForModule", "mccMncPair = " + mccMncPair
                            + " matches regex = " + key);
                    String clientVendorValue = clientVendorJsonObj.getString(key);
                    if (clientVendorValue != null) {
                        return clientVendorValue;
                    }
                }
            }
        } catch (JSONException | PatternSyntaxException ex) {
            // Malformed JSON and bad regex keys both end up here; they are reported through the
            // assertion log and the method then returns null.
            UiLog.logAssertException(new IllegalArgumentException(
                    "client_vendor param is not the expected. Error in " + clientVendorInfos
                            + ". With reason: " + ex.getMessage()));
        }
        return null;
    }

    /**
     * Opens an input stream to the coreconfig file.
     */
    @Nullable
    public static InputStream openConfigStream(Context context) throws IOException {
        // The caller must handle null, which means no config.xml exists in the app's files
        // directory.
        File configFile = new File(getConfigFilePath(context));
        if (!configFile.exists()) {
            return null;
        }
        InputStream is;
        // When the bundled asset config exists, config.xml is read as plain bytes, in line with
        // setBaseCoreConfig setting no password in that case. Otherwise the file is decrypted in
        // full into memory with the config password.
        if (FileStoreUtils.assetOrFileExists(new FileStorePath("asset://comlib/config.xml"))) {
            is = new FileInputStream(configFile);
        } else {
            byte[] buffer = AESCrypt.decryptFileToArray(configFile.getAbsolutePath(),
                    getConfigPassword());
            is = new ByteArrayInputStream(buffer);
        }
        return is;
    }

    /**
     * Gets the coreconfig file path.
     * File location: /data/data/{package_name}/files/config.xml
     *
     * @param context The context to retrieve where the file is located.
     * @return The absolute path to the coreconfig file.
     */
    @NonNull
    public static String getConfigFilePath(Context context) {
        return StringConcat.concatStrings(new StringBuilder(context.getFilesDir().getAbsolutePath()), File.separator,
                "config.xml");
    }

    /**
     * Gets the password used to decrypt the config file.
     *
     * @return The password to decrypt the config file.
     */
    @NonNull
    public static String getConfigPassword() {
        return Kryptonite.getValue(0);
    }

    /**
     * Opens an input stream to the manual_coreconfig file.
     */
    @Nullable
    public static InputStream openManualConfigStream(Context context) throws IOException {
        // Unlike openConfigStream, this never checks for the bundled asset and always decrypts,
        // holding the whole decrypted file in memory.
        File configFile = new File(getManualConfigFilePath(context));
        if (!configFile.exists()) {
            return null;
        }
        byte[] buffer = AESCrypt.decryptFileToArray(configFile.getAbsolutePath(),
                getConfigPassword());
        return new ByteArrayInputStream(buffer);
    }

    /**
     * Gets the manual_coreconfig file path.
     * File location: /data/data/{package_name}/files/manual_config.xml
     *
     * @param context The context to retrieve where the file is located.
     * @return The absolute path to the manual config file.
     */
    @NonNull
    public static String getManualConfigFilePath(Context context) {
        return StringConcat.concatStrings(new StringBuilder(context.getFilesDir().getAbsolutePath()), File.separator,
                "manual_config.xml");
    }

    /**
     * Gets a sorted list according to the priority of entries from the provided {@link TaggedPayload}, if it's not null.
     *
     * @param configuration The {@link TaggedPayload} to read the entries from.
     * @return A list of mapped and sorted {@link ConfigParam}.
     */
    public static List<ConfigParam> getSortedEntries(@Nullable TaggedPayload configuration) {
        // A null payload gives an empty list, not null, so callers can iterate without a check.
        if (configuration == null) {
            return new ArrayList<>(0);
        }

        // The cast of secondary is unchecked. Because values come from a map keyed by placeholder
        // id, parameters that share an id appear only once.
        Collection<ConfigParam> configParams = mapItemsById((List<ConfigCharacteristic>) configuration.secondary).values();
        List<ConfigParam> sortedList = new ArrayList<>(configParams);
        // The list is sorted in place by PriorityComparator.INSTANCE; the HashMap's value order
        // before sorting means nothing.
        CollectionUtils2.sortList(sortedList, PriorityComparator.INSTANCE);
        return sortedList;
    }

    /**
     * Maps all config parameters (recursively) by it's ID.
     *
     * @param kcItems The {@link ConfigCharacteristic} items to be mapped.
     * @return A map of all ID's as key and it's matching config parameter as value.
     */
    public static Map<Integer, ConfigParam> mapItemsById(List<ConfigCharacteristic> kcItems) {
        // Only parameters with a placeholder are mapped, keyed by placeholder.size. On duplicate
        // ids the later put wins: within one characteristic the later value wins, and a child's
        // entry replaces its parent's because children are merged after the parent's own values.
        Map<Integer, ConfigParam> allItems = new HashMap<>();

        for (ConfigCharacteristic item : kcItems) {
            for (ConfigParam param : item.values) {
                if (param.hasPlaceholder()) {
                    allItems.put(param.placeholder.size, param);
                }
            }

            if (item.hasChildren()) {
                // Map children as well !
                allItems.putAll(mapItemsById(item.children));
            }
        }

        return allItems;
    }

    /**
     * Get's all item ids recursively.
     *
     * @param kcItems The {@link ConfigCharacteristic} items to collect IDs.
     * @return A collection of all item ids in the parameter list.
     */
    public static Collection<Integer> collectItemIds(List<ConfigCharacteristic> kcItems) {
        // Same walk as mapItemsById but keeps only the ids; the HashSet drops duplicates, so the
        // count can be lower than the number of placeholder parameters.
        Collection<Integer> allItems = new HashSet<>();

        for (ConfigCharacteristic item : kcItems) {
            for (ConfigParam param : item.values) {
                if (param.hasPlaceholder()) {
                    allItems.add(param.placeholder.size);
                }
            }

            if (item.hasChildren()) {
                // Map children as well !
                allItems.addAll(collectItemIds(item.children));
            }
        }

        return allItems;
    }

    /**
     * Saves a manual config configuration.
     *
     * @param context   The context to retrieve where the file is located.
     * @param xmlString The xml string to be saved.
     * @return True if manual config saved with success, false otherwise.
     */
    public static boolean saveManualConfig(@NonNull Context context, String xmlString)
            throws IOException {
        String manualConfigFilePath = ConfigUtils.getManualConfigFilePath(context);
        // getBytes() uses the platform default charset, which on Android is UTF-8.
        byte[] xmlBytes = xmlString.getBytes();

        // In case there is no password
        // it means that the config.xml, and consequently, the
        // manual_config.xml is not encrypted
        if(TextUtils.isEmpty(getConfigPassword())){
            FileOutputStream fileChannel = null;
            try {
                // FileOutputStream truncates any existing manual_config.xml, so a save always
                // replaces the previous content.
                fileChannel = new FileOutputStream(manualConfigFilePath);
                fileChannel.write(xmlBytes, 0, xmlBytes.length);
            } finally {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            }
            return true;
        }

        // With a password, the XML is first written to a temporary file in the library context's
        // files directory, because AESCrypt.encryptFile works from one file path to another.
        InputStream inputStream = new ByteArrayInputStream(xmlBytes);

        FileOutputStream fos = null;
        File tempFile = File.createTempFile("temp-file-name", ".xml", COMLibApp.getContext().getFilesDir());
        try {
            fos = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } finally {
            // The finally block closes both streams even when a write throws; the IOException then
            // propagates to the caller.
            AppUtils.flushAndCloseQuietly(fos);
            AppUtils.closeQuietly(inputStream);
        }

        // When encryption fails the path is set to null, so the result below is false; on success
        // the path is non-empty and the result is true.
        if (!AESCrypt
                .encryptFile(tempFile.getAbsolutePath(), manualConfigFilePath, getConfigPassword())) {
            manualConfigFilePath = null;
        }

        // The temporary file is deleted after either outcome; the result of delete() is ignored.
        tempFile.delete();
        return !TextUtils.isEmpty(manualConfigFilePath);
    }

    // ------------------------------------
    // Config Utils
    // ------------------------------------

    public static void setBaseCoreConfig(@NonNull Context context,
            @NonNull CoreConfig coreConfig, boolean skipFileStoreSetup) {
        UiLog.debug(TAG, "setBaseCoreConfig", "step base core config");
        // Unless skipped, registers the library file store with private, received and temp paths
        // taken from StorageManager, which must implement StoragePathProvider for these casts.
        if (!skipFileStoreSetup) {
            FileStoreCommonPaths commonPaths = new FileStoreCommonPaths();
            commonPaths.setPrivateFilesPath(((StoragePathProvider) StorageManager.getInstance()).getFilesDirPath());
            commonPaths.setReceivedFilesPath(((StoragePathProvider) StorageManager.getInstance()).getReceivedPath());
            commonPaths.setTempFilesPath(((StoragePathProvider) StorageManager.getInstance()).getDefaultPath());
            COMLibCore.setFileStore(new FileIOImpl(), commonPaths);
        }
        coreConfig.setDbDir(StoragePaths.dbDir);
        coreConfig.setLogDir(StoragePaths.logDir);
        // Each log file is limited to 5 * 1024 * 1024 = 5,242,880 bytes, with a file count of 5.
        coreConfig.setLogSize(5 * 1024 * 1024);
        coreConfig.setLogFileNumber(5);
        String manualConfigFilePath = getManualConfigFilePath(context);
        // The manual config takes precedence and is given the password, since saveManualConfig
        // writes it encrypted whenever a password exists.
        if (FileUtils.fileExists(manualConfigFilePath)) {
            coreConfig.setConfigFilePath(manualConfigFilePath);
            coreConfig.setConfigPassword(getConfigPassword());
        } else if (FileStoreUtils
                .assetOrFileExists(new FileStorePath("asset://comlib/config.xml"))) {
            try {
                int migrationType = ((AppMigrationManagerImpl) AppMigrationManager.getInstance()).migrationType;
                // On migration types 1 or 2 the bundled asset overwrites config.xml in the files
                // directory (the true flag). No password is set in this branch, which matches
                // openConfigStream reading the file as plain bytes when the asset exists.
                if (migrationType == 1 || migrationType == 2) {
                    FileUtils.copyAssetToFile("comlib/config.xml",
                            new File(context.getFilesDir(), "config.xml"), true);
                }
                coreConfig.setConfigFilePath(getConfigFilePath(context));
            } catch (IOException ex) {
                // A copy failure skips setConfigFilePath, so in this branch the core config is
                // left without a config file path.
                UiLog.error(TAG, "setBaseCoreConfig", "Failed decrypting the config file: " + ex
                        .getMessage());
            }
        } else {
            coreConfig.setConfigFilePath(getConfigFilePath(context));
            coreConfig.setConfigPassword(getConfigPassword());
        }
        // During an update migration, older preference entries are moved. Each one is handed to
        // replacePreference with a null value after its value has been carried over.
        if (((AppMigrationManagerImpl) AppMigrationManager.getInstance()).isUpdateMigration()) {
            if (PreferencesManager.getDefaultInstance().getPreferences().contains("db_key")) {
                PreferenceUtils.replacePreference(PreferencesManager.getDefaultInstance(), "db_key",
                        "db_key", null);
            }

            // The IMEI held in the user preferences opened with true is saved through ImeiSettings
            // before the old entry is replaced.
            if (PreferencesManager.getUserInstance(true).getPreferences()
                    .contains("settings_imei")) {
                String settingsImei = PreferenceUtils
                        .getStringPreference(true, "settings_imei", "");
                UiLog.debug("ConfigPreferences", "migrate",
                        "Migrating IMEI");
                ImeiSettings.saveSettingsImei(settingsImei);
                PreferenceUtils
                        .replacePreference(PreferencesManager.getUserInstance(true),
                                "settings_imei", "settings_imei", null);
            }

            // The database UUID is copied from the user preferences opened with false into the
            // default preferences, so the lookup below finds it.
            if (PreferencesManager.getUserInstance(false).getPreferences()
                    .contains("db_uuid")) {
                String dbUuid = PreferenceUtils
                        .getStringPreference(false, "db_uuid", "");
                UiLog.debug("ConfigPreferences", "migrate",
                        "Migrating DB UUID");
                PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(), "db_uuid",
                        dbUuid, "db_uuid", dbUuid);
                PreferenceUtils
                        .replacePreference(PreferencesManager.getUserInstance(false),
                                "db_uuid", "db_uuid", null);
            }
        }

        String dbUuid = PreferencesManager.getDefaultInstance().getString("db_uuid", "");
        // With no stored UUID, a random one is created and saved, so later starts derive the same
        // database key.
        if (dbUuid.isEmpty()) {
            dbUuid = UUID.randomUUID().toString();
            PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(), "db_uuid", dbUuid,
                    "db_uuid", dbUuid);
        }

        // Set DB key.
        String dbKey = CryptUtils.getSHA1(
                (dbUuid + getConfigPassword()).getBytes());
        // The database key is the SHA-1 of the UUID string followed by the config password; a
        // different UUID or password yields a different key.
        coreConfig.setDbKey(dbKey);

        // Set old DB keys.
        Set<String> oldKeys = new HashSet<>();
        // Only on SDK 28 or lower, and only with CALL_PHONE granted, is the slot 0 IMEI read and
        // saved. On newer SDKs the IMEI candidate below depends on an earlier stored
        // settings_imei.
        if (CompatUtils.isSdkAtMost(28)) {
            if (PermissionUtils.hasPermissions(Manifest.permission.CALL_PHONE)) {
                SIMSlotInfo slot0Info = PlatformService.getInstance()
                        .deviceController().getTelephonyManager().getSIMSlotInfo(0);
                UiLog.info("ConfigUtils", "getOldKeys", ToStringUtils
                        .describeSimSlotInfo(slot0Info));
                if (slot0Info != null && !TextUtils.isEmpty(slot0Info.getIMEI())) {
                    ImeiSettings.saveSettingsImei(slot0Info.getIMEI());
                }
            }
        }
        // If settings_imei is absent, this hashes "" plus the password, the same as the next
        // candidate; the HashSet keeps one copy.
        oldKeys.add(CryptUtils
                .getSHA1((PreferencesManager.getDefaultInstance().getPreferences()
                        .getString("settings_imei", "")
                        + getConfigPassword())
                        .getBytes()));
        // Candidates also include the SHA-1 of the password alone and the raw password itself.
        oldKeys.add(CryptUtils.getSHA1(getConfigPassword().getBytes()));
        oldKeys.add(getConfigPassword());
        String temporaryImei = PreferencesManager.getDefaultInstance().getPreferences()
                .getString("temporary_imei", "");
        if (!temporaryImei.isEmpty()) {
            UiLog.debug("ConfigUtils", "getOldKeys",
                    "Setting temporary IMEI");
            oldKeys.add(CryptUtils
                    .getSHA1((temporaryImei + getConfigPassword()).getBytes()));
        }
        // db_key_stored is read before its entry is replaced with null, so its value joins the
        // candidates for this run only.
        String dbKeyStored = PreferencesManager.getDefaultInstance().getString("db_key_stored", "");
        if (!dbKeyStored.isEmpty()) {
            PreferenceUtils
                    .replacePreference(PreferencesManager.getDefaultInstance(), "db_key_stored",
                            "db_key_stored", null);
        }
        if (!dbKeyStored.isEmpty()) {
            oldKeys.add(dbKeyStored);
        }
        // The list order comes from the HashSet and is not specified.
        List<String> dbPreviousKeys = new ArrayList<>(oldKeys);
        coreConfig.setDbPreviousKeys(dbPreviousKeys);
        coreConfig.setInvalidPeerUsername("unknown");

        // True when the newly derived dbKey is among the candidate keys.
        boolean hasDBKeyChanged = dbPreviousKeys.contains(dbKey);
        // Fixed to true, so legacy DB upgrades are always enabled and the block below always runs.
        boolean isLegacyUpgrade = true;
        coreConfig.setLegacyDBUpgrades(isLegacyUpgrade);
        if (isLegacyUpgrade) {
            UiLog.debug("ConfigUtils", "handleDBUpdates",
                    "Using legacy DB upgrades. hasDBKeyChanged=" + hasDBKeyChanged);
            int installStatus = ((AppMigrationManagerImpl) AppMigrationManager.getInstance()).migrationType;
            UiLog.debug("ConfigUtils", "handleDBUpdates",
                    "Install status " + installStatus + " | hasDBKeyChanged=" + hasDBKeyChanged);

            // For migration types 1 or 2, the bundled files are copied and the method returns
            // here; every other type reaches the path-only setFilePaths call below.
            if (installStatus == 1 || installStatus == 2) {
                setFilePaths(coreConfig, true);
                UiLog.debug(TAG, "handleDBUpdates", "DB updated");
                return;
            }
        }

        setFilePaths(coreConfig, false);
        if (!hasDBKeyChanged) {
            return;
        }
        UiLog.debug(TAG, "handleDBUpdates", "DB updated");
    }

    /**
     * Handles three files in turn: the global database, the CA certificate and device info. With
     * copyFiles, a failed copy throws IllegalStateException, and later paths are not set. Without
     * it, paths are set whether or not the files exist. The certificate password is the same as
     * the config password.
     */
    public static void setFilePaths(@NonNull CoreConfig coreConfig, boolean copyFiles) {
        // Copy global.db file.
        String dbDir = StoragePaths.dbDir;
        File globalDbFile = new File(dbDir, "global.db");
        if (copyFiles && !FileUtils
                .copyFile("comlib/global.db", globalDbFile)) {
            throw new IllegalStateException("Failed to copy global.db to " + globalDbFile.getPath());
        }
        coreConfig.setDbOriginalGlobalFilePath(globalDbFile.getAbsolutePath());

        // Copy CA Certs file.
        File fileDir = COMLibApp.getContext().getFilesDir();
        File caCertFile = new File(fileDir, "cacert.pem");
        if (copyFiles && !FileUtils
                .copyFile("certs/cacert.pem", caCertFile)) {
            throw new IllegalStateException("Failed to copy CACert to " + caCertFile.getPath());
        }
        coreConfig.setCACertsFilePath(caCertFile.getAbsolutePath());
        coreConfig.setCertPassword(getConfigPassword());

        // Copy device info file.
        File filesDir = COMLibApp.getContext().getFilesDir();
        File deviceInfoFile = new File(filesDir, "device-info.xml");
        if (copyFiles && !FileUtils
                .copyFile("comlib/device-info.xml", deviceInfoFile)) {
            throw new IllegalStateException("Failed to copy device info to "
                    + deviceInfoFile.getPath());
        }
        coreConfig.setDeviceInfoFilePath(deviceInfoFile.getAbsolutePath());
    }

}
