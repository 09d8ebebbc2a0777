/*
 * Static helpers for chat file transfers. They decide whether incoming files and link previews are
 * fetched automatically, classify transfer states, compute progress percentages, pick icons and
 * labels for files, and show the dialogs tied to accepting a file. Auto-accept has three network
 * contexts: Wi-Fi, mobile data and roaming. Each isX reader prefers an active user setting and
 * otherwise falls back to configuration plus a default, while each setX writer stores the choice
 * in user preferences and pushes change notifications to the app settings layer. shouldLoadLink
 * and shouldAutoAcceptFirstTime choose the context from the current network, and
 * acceptFileTransfer checks storage before accepting, falling back to the no-space dialog.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class ChatFileTransferUtils {
    /**
     * Dialog tags passed to WmcDialog.builder, one for each of the three notices shown below.
     */
    private static final String ACTION_AUTO_ACCEPT = "sg.caltevia.tpg4gvoice.CHAT_FILE_TRANSFER_AUTO_ACCEPT";
    private static final String ACTION_EXCEEDED_MAX_NUMBER_OF_FILES = "sg.caltevia.tpg4gvoice.CHAT_MAX_NUMBER_OF_FILES_REACHED";
    private static final String ACTION_NO_SPACE_AVAILABLE = "sg.caltevia.tpg4gvoice.STORAGE_NO_SPACE_AVAILABLE";
    /**
     * Keys under which showNoSpaceNotice stores the transfer id and file size in the positive
     * action's data.
     */
    private static final String ARG_FILE_TRANSFER_ID = "sg.caltevia.tpg4gvoice.FILE_TRANSFER_ID";
    private static final String ARG_FILE_TRANSFER_SIZE = "sg.caltevia.tpg4gvoice.FILE_TRANSFER_SIZE";
    public static FileStorePath.View cacheView;
    /**
     * Set to true by filterEnabledSettingKeys the first time it meets a recognized but inactive
     * quick-share key; nothing in this class sets it back to false.
     */
    public static boolean autoAcceptNoticeShown;
    /**
     * Quick-share auto-accept settings; filterEnabledSettingKeys scans this list linearly to map a
     * key string back to its SettingKey.
     */
    public static List<SettingKey<Boolean>> autoAcceptSettings = Arrays.asList(SettingKey.QUICK_SHARE_PICTURE, SettingKey.QUICK_SHARE_AUDIO, SettingKey.QUICK_SHARE_LOCATION, SettingKey.QUICK_SHARE_STICKER);
    /**
     * Filled by the static block with the keys of autoAcceptSettings and sized from that list,
     * which must therefore stay declared above it because static fields initialize in text order.
     */
    public static Set<String> autoAcceptSettingKeys = new HashSet<>(autoAcceptSettings.size());
    public static FileStorePath.View storageView;

    /**
     * Keeps only those input keys that name a quick-share auto-accept setting which is currently
     * active, returning them in a new set and leaving the input untouched. Keys outside the
     * quick-share set are dropped, and an empty input yields an empty set. Example: the picture
     * setting's key plus "other", with the picture setting active, returns just the picture key.
     */
    @NonNull
    public static Set<String> filterEnabledSettingKeys(Set<String> filterSettings) {
        SettingKey<Boolean> enabledSetting;
        Set<String> enabledSettings = new HashSet<>();
        for (String key : filterSettings) {
            // The hash lookup rejects unrelated keys before the linear scan, which is needed to
            // get the SettingKey object that isSettingActive takes.
            if (autoAcceptSettingKeys.contains(key)) {
                enabledSetting = null;
                for (SettingKey<Boolean> setting : autoAcceptSettings) {
                    if (TextUtils.equals(setting.key, key)) {
                        enabledSetting = setting;
                        break;
                    }
                }
            } else {
                enabledSetting = null;
            }
            if (enabledSetting != null) {
                if (((SettingsManagerImpl) SettingsManager.getInstance()).isSettingActive(enabledSetting)) {
                    enabledSettings.add(key);
                } else if (!autoAcceptNoticeShown) {
                    autoAcceptNoticeShown = true;
                }
            }
        }
        return enabledSettings;
    }

    /**
     * Each test accepts either the MIME type or the name suffix, and the first category that
     * matches wins, in the order audio, image, video, zip, psd, html/xml/htm, code, swf, then the
     * chain in the final return. Example: "notes.xml" with a code MIME type gets the html/xml
     * icon, because that test comes before the code test.
     */
    @DrawableRes
    public static int getFileIconResForName(String name, MimeType mimeType) {
        if (MediaTypes.isAudioMime(mimeType) || MediaTypes.isAudioFile(name)) {
            return AttributeManager.INSTANCE.getResourceId(2130970108);
        } else if (MediaTypes.isImageMime(mimeType) || MediaTypes.isImageFile(name)) {
            return AttributeManager.INSTANCE.getResourceId(2130970114);
        } else if (MediaTypes.isVideoMime(mimeType) || MediaTypes.isVideoFile(name)) {
            return AttributeManager.INSTANCE.getResourceId(2130970123);
        } else {
            if (MediaTypes.matchesExtension(mimeType, "zip") || AppUtils.endsWithAnyIgnoreCase(name, ".zip")) {
                return AttributeManager.INSTANCE.getResourceId(2130970110);
            } else if (!MediaTypes.matchesExtension(mimeType, "psd") && !MediaTypes.isPsdFile(name)) {
                if (MediaTypes.matchesExtension(mimeType, "html", "xml", "htm") || AppUtils.endsWithAnyIgnoreCase(name, ".html", ".xml", ".htm")) {
                    return AttributeManager.INSTANCE.getResourceId(2130970125);
                } else if (MediaTypes.isCodeMime(mimeType) || MediaTypes.isCodeFile(name)) {
                    return AttributeManager.INSTANCE.getResourceId(2130970109);
                } else if (!MediaTypes.matchesExtension(mimeType, "swf") && !AppUtils.endsWithAnyIgnoreCase(name, ".swf")) {
                    // Remaining order: xls/xlsx, ppt/pptx, doc/docx, plain text (MIME type or
                    // .txt/.log), ai/ait, pdf, and otherwise the generic icon.
                    return MediaTypes.matchesExtension(mimeType, "xls", "xlsx") || AppUtils.endsWithAnyIgnoreCase(name, ".xls", ".xlsx") ? AttributeManager.INSTANCE.getResourceId(2130970111) : MediaTypes.matchesExtension(mimeType, "ppt", "pptx") || AppUtils.endsWithAnyIgnoreCase(name, ".ppt", ".pptx") ? AttributeManager.INSTANCE.getResourceId(2130970119) : MediaTypes.matchesExtension(mimeType, "doc", "docx") || AppUtils.endsWithAnyIgnoreCase(name, ".doc", ".docx") ? AttributeManager.INSTANCE.getResourceId(2130970124) : MediaTypes.isPlainTextMime(mimeType) || AppUtils.endsWithAnyIgnoreCase(name, ".txt", ".log") ? AttributeManager.INSTANCE.getResourceId(2130970120) : MediaTypes.matchesExtension(mimeType, "ai", "ait") || AppUtils.endsWithAnyIgnoreCase(name, ".ai", ".ait") ? AttributeManager.INSTANCE.getResourceId(2130970122) : (MediaTypes.matchesExtension(mimeType, "pdf") || AppUtils.endsWithAnyIgnoreCase(name, ".pdf")) ? AttributeManager.INSTANCE.getResourceId(2130970117) : AttributeManager.INSTANCE.getResourceId(2130970112);
                } else {
                    return AttributeManager.INSTANCE.getResourceId(2130970113);
                }
            } else {
                return AttributeManager.INSTANCE.getResourceId(2130970118);
            }
        }
    }

    /**
     * Returns -1 when the AUTO_RECEIVE_MMS setting is off, without reading preferences. When it is
     * on, it returns the stored mms_auto_accept_millis value, or 0 if none was saved. Callers
     * treat a negative result as disabled, as isMmsRoamingAutoAccept does.
     */
    public static long getMmsAutoAcceptMillis() {
        long millis;
        if (((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.AUTO_RECEIVE_MMS).booleanValue()) {
            millis = 0;
        } else {
            millis = -1;
        }
        if (millis < 0) {
            return millis;
        }
        return PreferencesManager.getUserInstance(false).getLong("mms_auto_accept_millis", millis);
    }

    /**
     * Asks DeviceUtils whether the external files directory has room for fileSize bytes;
     * acceptFileTransfer calls this before accepting.
     */
    public static boolean hasStorageSpaceFor(long fileSize) {
        return DeviceUtils.hasFreeStorage(((StoragePathProvider) StorageManager.getInstance()).getExternalFilesDirPath(), fileSize);
    }

    /**
     * True only when every condition holds: a non-null URI, the isFtHttpCapNonRcs configuration
     * flag set, a messaging-schema URI that is not a group chat, and a capability entry that is
     * missing or not yet sent. Any failed condition returns false, so group chats and other
     * schemas are never reported as restricted.
     */
    public static boolean isCapabilityRestricted(URI uri) {
        // A null uri short-circuits here, before getScheme would be called on it.
        if (uri == null || !ConfigurationCache.INSTANCE.isFtHttpCapNonRcs() || !UriUtils3.isMessagingSchema(URI.Schema.fromString(uri.getScheme()))) {
            return false;
        }
        if (GroupChatUtils.isGroupChatURI(uri)) {
            return false;
        }
        TransferInfo capability = CapabilitiesManager.getInstance().getEntry(uri);
        return capability == null || !capability.isSent();
    }

    /**
     * True when the size is strictly above the configured warning size and Wi-Fi is not connected;
     * a size equal to the threshold gives false. Example: with a 10 MB warning size, a 12 MB file
     * on mobile data gives true and the same file on Wi-Fi gives false.
     */
    public static boolean hasSpaceForOverSize(long fileSize) {
        return ConfigurationCache.INSTANCE.getFtWarnSize() < fileSize && !DeviceUtils.isWifiConnected();
    }

    /**
     * An active user setting decides outright, whether on or off. Otherwise mobile auto-accept
     * needs both the isFtAutAccept configuration flag and the value from getSettingValue.
     */
    public static boolean isMobileAutoAccept() {
        if (((SettingsManagerImpl) SettingsManager.getInstance()).isSettingActive(SettingKey.FT_AUTO_ACCEPT_NETWORK)) {
            return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.FT_AUTO_ACCEPT_NETWORK).booleanValue();
        }
        return ConfigurationCache.INSTANCE.isFtAutAccept() && ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.FT_AUTO_ACCEPT_NETWORK).booleanValue();
    }

    /**
     * False whenever MMS auto-receive is disabled, meaning negative millis. Otherwise it returns
     * the stored roaming flag, which defaults to the AUTO_RECEIVE_MMS_ROAMING setting value when
     * nothing has been stored.
     */
    public static boolean isMmsRoamingAutoAccept() {
        if (getMmsAutoAcceptMillis() < 0) {
            return false;
        }
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.AUTO_RECEIVE_MMS_ROAMING).booleanValue();
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("mms_roaming_auto_accept_enabled", defaultValue);
    }

    /**
     * With file-type-based configuration, roaming auto-accept is off whenever mobile auto-accept
     * is off, even if roaming itself was enabled. After that gate, the same
     * active-setting-then-configuration rule as the other readers applies.
     */
    public static boolean isRoamingAutoAccept() {
        if (ConfigurationCache.INSTANCE.isAutAcceptFileTypeBased() && !isMobileAutoAccept()) {
            return false;
        }
        if (((SettingsManagerImpl) SettingsManager.getInstance()).isSettingActive(SettingKey.FT_AUTO_ACCEPT_ROAMING)) {
            return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.FT_AUTO_ACCEPT_ROAMING).booleanValue();
        }
        // Equivalent to isFtAutAccept() && the roaming setting value.
        return !ConfigurationCache.INSTANCE.isFtAutAccept() || !((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.FT_AUTO_ACCEPT_ROAMING).booleanValue() ? false : true;
    }

    /**
     * Same rule as isMobileAutoAccept, applied to the Wi-Fi setting, with no file-type-based gate.
     */
    public static boolean isWifiAutoAccept() {
        if (((SettingsManagerImpl) SettingsManager.getInstance()).isSettingActive(SettingKey.FT_AUTO_ACCEPT_WIFI)) {
            return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.FT_AUTO_ACCEPT_WIFI).booleanValue();
        }
        return ConfigurationCache.INSTANCE.isFtAutAccept() && ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.FT_AUTO_ACCEPT_WIFI).booleanValue();
    }

    /**
     * Busy for any messaging UX mode other than 0; in mode 0 it is busy only when the control
     * manager reports it is registered.
     */
    public static boolean isBusy() {
        if (TechUtils.getMessagingUxMode() != 0) {
            return true;
        }
        return ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
    }

    public static boolean isCancelled(FileTransferInfo transferInfo) {
        return transferInfo.getState() == FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY || transferInfo.getState() == FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY;
    }

    public static boolean hasError(FileTransferInfo transferInfo) {
        return transferInfo.getState() == FileTransferInfo.State.FT_STATE_FAILED;
    }

    public static boolean isExpired(FileTransferInfo transferInfo) {
        return transferInfo.getState() == FileTransferInfo.State.FT_STATE_EXPIRED;
    }

    /**
     * POST_PROCESSING counts as completed along with TRANSFERRED.
     */
    public static boolean isCompleted(FileTransferInfo fileTransferInfo) {
        return fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_POST_PROCESSING;
    }

    /**
     * True for cancelled, expired, failed and pending-resume states, or whenever the timeout state
     * reports a timeout, whatever the main state. TRANSFERRED and POST_PROCESSING are not
     * included, so a successful transfer does not count as finished here.
     */
    public static boolean isFinished(FileTransferInfo transferInfo) {
        return isCancelled(transferInfo) || transferInfo.getState() == FileTransferInfo.State.FT_STATE_EXPIRED || transferInfo.getState() == FileTransferInfo.State.FT_STATE_FAILED || transferInfo.getState() == FileTransferInfo.State.FT_STATE_PENDING_RESUME || transferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT;
    }

    /**
     * SENDING appears here and also in isTransferred, so a transfer in that state satisfies both.
     */
    public static boolean isInProgress(FileTransferInfo fileTransferInfo) {
        return fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_IDLE || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_PRE_PROCESSING || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFER_QUEUE || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_CONNECTING || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRING || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
    }

    /**
     * Whether transfers with this peer go over RCS: a peer whose URI is not an SMS, MMS or mail
     * (xMS) address. A null peer is not.
     */
    public static boolean isRcsPeer(URI peer) {
        return peer != null && !UriUtils3.isMessagingUri(peer);
    }

    /**
     * Compares only the scheme; the uri must be non-null because getScheme is called on it
     * directly.
     */
    public static boolean isMmsUri(URI uri) {
        if (URI.Schema.fromString(uri.getScheme()) == URI.Schema.SCHEMA_MMS) {
            return true;
        }
        return false;
    }

    /**
     * Pairs TRANSFERRED with SENDING, whereas isCompleted pairs it with POST_PROCESSING.
     */
    public static boolean isTransferred(FileTransferInfo transferInfo) {
        return transferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED || transferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
    }

    /**
     * Stores the enum ordinal under ft_mobile_network_auto_accept and notifies the four per-media
     * mobile settings with the boolean. Roaming then follows: switching mobile off always pushes
     * false to the roaming settings, while switching it on pushes true only if isRoamingAutoAccept
     * is already true, so enabling mobile never turns roaming on by itself.
     */
    public static void setMobileAutoAccept(boolean value) {
        AppSettingsDefinitions.FTAutoAccept autoAccept = value ? AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES : AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
        PreferencesManager.getUserInstance(false).putInt("ft_mobile_network_auto_accept", autoAccept.ordinal());
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEAUDIOSCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEIMAGESCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEVIDEOSCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEOTHERCFG, Boolean.valueOf(value));
        // Example: value true with roaming off returns here and leaves the roaming settings
        // untouched; value false always reaches applyRoamingAutoAccept(false).
        if (value && !isRoamingAutoAccept()) {
            return;
        }
        applyRoamingAutoAccept(value);
    }

    /**
     * Stores the choice under roaming_auto_accept and always pushes it to all five roaming
     * settings, with no condition like the one in setMobileAutoAccept.
     */
    public static void setRoamingAutoAccept(boolean value) {
        AppSettingsDefinitions.FTAutoAccept autoAccept = value ? AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES : AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
        PreferencesManager.getUserInstance(false).putInt("roaming_auto_accept", autoAccept.ordinal());
        applyRoamingAutoAccept(value);
    }

    /**
     * The general FTAUTOACCEPTCFG setting receives the enum itself, while the four per-media Wi-Fi
     * settings receive the boolean.
     */
    public static void setWifiAutoAccept(boolean value) {
        AppSettingsDefinitions.FTAutoAccept autoAccept = value ? AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES : AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
        PreferencesManager.getUserInstance(false).putInt("ft_auto_accept", autoAccept.ordinal());
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTCFG, autoAccept);
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIAUDIOSCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIIMAGESCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIVIDEOSCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIOTHERCFG, Boolean.valueOf(value));
    }

    /**
     * True only while the ft_first_time flag is still set and the auto-accept option for the
     * current context is off. The flag defaults to true and showAutoAcceptNotice clears it.
     * Without file-type-based configuration, or on Wi-Fi, the Wi-Fi option is used. Otherwise
     * roaming and then mobile data are checked in that order, and with neither connected it
     * returns false.
     */
    public static boolean shouldAutoAcceptFirstTime() {
        if (!PreferencesManager.getUserInstance(true).getPreferences().getBoolean("ft_first_time", true)) {
            return false;
        }
        if (!ConfigurationCache.INSTANCE.isAutAcceptFileTypeBased() || DeviceUtils.isWifiConnected()) {
            // true ^ x is simply !x, so the result is true when the chosen option is off.
            return true ^ isWifiAutoAccept();
        }
        if (PlatformService.getInstance().isCellularNetworkRoaming()) {
            return true ^ isRoamingAutoAccept();
        }
        if (DeviceUtils.isMobileDataConnected()) {
            return true ^ isMobileAutoAccept();
        }
        return false;
    }

    /**
     * Requires the control manager's master switch and a true shouldLoadLink for the current
     * network before the preview setting is read. Value 0 always fetches and 2 never does. Value 1
     * always fetches outside groups, and in a group only when the URI matches a contact or a chat
     * account. Any other value is logged and treated like 0.
     */
    public static boolean shouldFetchLinksIfCacheMiss(boolean isGroup, @NonNull URI uri) {
        if (!((ControlManagerImpl) ControlManager.getInstance()).masterSwitchEnabled || !shouldLoadLink()) {
            return false;
        }
        int showWebPreviews = ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.DISPLAY_LINK_PREVIEW).intValue();
        switch (showWebPreviews) {
            case 0:
                return true;
            case 1:
                return !isGroup || ContactUtils.getContactByUri(uri) != null || ChatAccountsManager.INSTANCE.isChatAccount(uri);
            case 2:
                return false;
            default:
                UiLog.debug("ChatFileTransferUtils", "shouldFetchLinksIfCacheMiss", "Unexpected value=" + showWebPreviews);
                return true;
        }
    }

    /**
     * Chooses the auto-accept option by network. IP network type 2 uses the Wi-Fi option;
     * otherwise cellular roaming uses the roaming option; otherwise any nonzero cellular network
     * type uses the mobile option. Failing all three it returns false. The checks run in this
     * order, so the IP type test takes precedence over roaming.
     */
    public static boolean shouldLoadLink() {
        if (PlatformService.getInstance().network().getIPNetworkType() == 2) {
            boolean autoAcceptWifi = isWifiAutoAccept();
            UiLog.debug("ChatFileTransferUtils", "shouldLoadLink", "autoAcceptWifi=" + autoAcceptWifi);
            return autoAcceptWifi;
        } else if (PlatformService.getInstance().isCellularNetworkRoaming()) {
            boolean autoAcceptRoaming = isRoamingAutoAccept();
            UiLog.debug("ChatFileTransferUtils", "shouldLoadLink", "autoAcceptRoaming=" + autoAcceptRoaming);
            return autoAcceptRoaming;
        } else if (PlatformService.getInstance().network().getCellularNetworkType() != 0) {
            boolean autoAcceptMobile = isMobileAutoAccept();
            UiLog.debug("ChatFileTransferUtils", "shouldLoadLink", "autoAcceptMobile=" + autoAcceptMobile);
            return autoAcceptMobile;
        } else {
            UiLog.debug("ChatFileTransferUtils", "shouldLoadLink", "not connected");
            return false;
        }
    }

    /**
     * Notifies the general roaming setting and the four per-media roaming settings with the same
     * value; setMobileAutoAccept and setRoamingAutoAccept both call it.
     */
    public static void applyRoamingAutoAccept(boolean value) {
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_ROAMINGAUTOACCEPTCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGAUDIOSCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGIMAGESCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGVIDEOSCFG, Boolean.valueOf(value));
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGOTHERCFG, Boolean.valueOf(value));
    }

    /**
     * With file-type-based configuration, enables Wi-Fi, mobile and roaming in that order. The
     * explicit roaming call makes roaming end up on even when setMobileAutoAccept(true) skips it.
     * Otherwise only Wi-Fi is enabled.
     */
    public static void enableAutoAccept() {
        if (ConfigurationCache.INSTANCE.isAutAcceptFileTypeBased()) {
            setWifiAutoAccept(true);
            setMobileAutoAccept(true);
            setRoamingAutoAccept(true);
            return;
        }
        setWifiAutoAccept(true);
    }

    /**
     * Reports 0 while a non-HTTP transfer is still connecting. Every other state, and HTTP
     * transfers while connecting, go through computeProgressPercent with the transfer's byte
     * counts and step counters.
     */
    public static int getTransferProgress(FileTransferInfo fileTransferInfo) {
        if (fileTransferInfo.getState() != FileTransferInfo.State.FT_STATE_CONNECTING || fileTransferInfo.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP) {
            return computeProgressPercent(fileTransferInfo.getTransferredSize(), fileTransferInfo.getFileSize(), fileTransferInfo.getProgressFinishedSteps(), fileTransferInfo.getProgressTotalSteps());
        }
        return 0;
    }

    public static boolean isFileNameAllowed(@NonNull String fileName) {
        return FileUtils.isValidFileName(fileName);
    }

    /**
     * Unpacks the pair as first = finished steps and second = total steps.
     */
    public static int getProgressPercent(long transferredBytes, long totalBytes, Pair<Long, Long> progressSteps) {
        return computeProgressPercent(transferredBytes, totalBytes, progressSteps.first, progressSteps.second);
    }

    // Each finished step counts as an equal share; the current step adds its share scaled by the bytes transferred.
    public static int computeProgressPercent(long transferredBytes, long totalBytes, Long finishedSteps, Long totalSteps) {
        // Zero total bytes or zero steps returns 0 before any division, so neither divisor below
        // can be zero.
        if (totalBytes == 0 || totalSteps.longValue() == 0) {
            return 0;
        }
        // All steps done returns a full 100, even though stepWeight times totalSteps can fall
        // short after integer division: 3 steps weigh 33 each, 99 in total.
        if (finishedSteps.equals(totalSteps)) {
            return 100;
        }
        int stepWeight = (int) (100 / totalSteps.longValue());
        int baseProgress = (int) (((long) stepWeight) * finishedSteps.longValue());
        // When the current step's bytes are all in, the result is just the finished steps' share;
        // for example, 1 of 3 steps done with all bytes transferred gives 33.
        if (transferredBytes == totalBytes) {
            return baseProgress;
        }
        // Example: 3 steps, 1 finished, 50 of 200 bytes gives stepWeight 33 and base 33; the byte
        // percent is 25, and 25*33/100 truncates to 8, for a result of 41. The byte percent is
        // computed in long before the int cast.
        return ((((int) ((100 * transferredBytes) / totalBytes)) * stepWeight) / 100) + baseProgress;
    }

    /**
     * Sticker MIME types are checked before anything else, so a sticker whose name or type would
     * also pass the image test still gets the sticker icon. The rest follows the same category
     * order as getFileIconResForName, with the first match winning and a generic icon otherwise.
     */
    @DrawableRes
    public static int getFileIconRes(String fileName, MimeType mimeType) {
        if (MediaTypes.isStickerMime(mimeType)) {
            return AttributeManager.INSTANCE.getResourceId(2130971191);
        }
        if (MediaTypes.isAudioFile(fileName) || MediaTypes.isAudioMime(mimeType)) {
            return AttributeManager.INSTANCE.getResourceId(2130969914);
        }
        if (MediaTypes.isImageFile(fileName) || MediaTypes.isImageMime(mimeType)) {
            return AttributeManager.INSTANCE.getResourceId(2130969944);
        }
        if (MediaTypes.isVideoFile(fileName) || MediaTypes.isVideoMime(mimeType)) {
            return AttributeManager.INSTANCE.getResourceId(2130969946);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".zip") || MediaTypes.matchesExtension(mimeType, "zip")) {
            return AttributeManager.INSTANCE.getResourceId(2130970039);
        }
        if (MediaTypes.isPsdFile(fileName) || MediaTypes.matchesExtension(mimeType, "psd")) {
            return AttributeManager.INSTANCE.getResourceId(2130970155);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".html", ".xml", ".htm") || MediaTypes.matchesExtension(mimeType, "html", "xml", "htm")) {
            return AttributeManager.INSTANCE.getResourceId(2130970206);
        }
        if (MediaTypes.isCodeFile(fileName) || MediaTypes.isCodeMime(mimeType)) {
            return AttributeManager.INSTANCE.getResourceId(2130970038);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".swf") || MediaTypes.matchesExtension(mimeType, "swf")) {
            return AttributeManager.INSTANCE.getResourceId(2130970068);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".xls", ".xlsx") || MediaTypes.matchesExtension(mimeType, "xls", "xlsx")) {
            return AttributeManager.INSTANCE.getResourceId(2130970063);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".ppt", ".pptx") || MediaTypes.matchesExtension(mimeType, "ppt", "pptx")) {
            return AttributeManager.INSTANCE.getResourceId(2130970159);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".doc", ".docx") || MediaTypes.matchesExtension(mimeType, "doc", "docx")) {
            return AttributeManager.INSTANCE.getResourceId(2130970205);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".txt", ".log") || MediaTypes.isPlainTextMime(mimeType)) {
            return AttributeManager.INSTANCE.getResourceId(2130970192);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".ai", ".ait") || MediaTypes.matchesExtension(mimeType, "ai", "ait")) {
            return AttributeManager.INSTANCE.getResourceId(2130970198);
        }
        if (AppUtils.endsWithAnyIgnoreCase(fileName, ".pdf") || MediaTypes.matchesExtension(mimeType, "pdf")) {
            return AttributeManager.INSTANCE.getResourceId(2130970154);
        }
        return AttributeManager.INSTANCE.getResourceId(2130970065);
    }

    /**
     * Builds the secondary text for a transfer: the type label from getFileTypeLabel, then " - "
     * and the formatted size when the size is positive. An empty or null name drops the label, so
     * the text either starts with " - " or is empty when the size is also 0 or negative. Example:
     * "clip.mp4" with 2048 bytes gives the video label, " - ", then the formatted size.
     */
    public static String getFileDescription(FileTransferInfo fileTransferInfo) {
        String fileName = fileTransferInfo.getFileName();
        StringBuilder transferFileSize;
        if (TextUtils.isEmpty(fileName)) {
            transferFileSize = new StringBuilder();
            if (fileTransferInfo.getFileSize() > 0) {
                transferFileSize.append(" - ").append(FileSizeFormatter.formatFileSize(COMLibApp.getContext(), fileTransferInfo.getFileSize()));
            }
            return transferFileSize.toString();
        }
        transferFileSize = new StringBuilder();
        transferFileSize.append(getFileTypeLabel(fileName, MediaTypes.toMimeType(fileTransferInfo.getFileType())));
        if (fileTransferInfo.getFileSize() > 0) {
            transferFileSize.append(" - ").append(FileSizeFormatter.formatFileSize(COMLibApp.getContext(), fileTransferInfo.getFileSize()));
        }
        return transferFileSize.toString();
    }

    /**
     * The first matching test wins, in the order video, audio, sticker, image, vCard, plain text,
     * then a generic label. Unlike the icon methods, stickers are checked after video and audio
     * here, so a sticker MIME type gets the sticker label only when neither the name nor the MIME
     * type passed those two tests.
     */
    public static String getFileTypeLabel(String fileName, MimeType mimeType) {
        if (MediaTypes.isVideoFile(fileName) || MediaTypes.isVideoMime(mimeType)) {
            return COMLibApp.getContext().getString(2131888339);
        }
        if (MediaTypes.isAudioFile(fileName) || MediaTypes.isAudioMime(mimeType)) {
            return COMLibApp.getContext().getString(2131886176);
        }
        if (MediaTypes.isStickerMime(mimeType)) {
            return COMLibApp.getContext().getString(2131888220);
        }
        if (MediaTypes.isImageFile(fileName) || MediaTypes.isImageMime(mimeType)) {
            return COMLibApp.getContext().getString(2131887341);
        }
        if (MediaTypes.isVcardFile(fileName) || MediaTypes.isVcardMime(mimeType)) {
            return COMLibApp.getContext().getString(2131888336);
        }
        boolean isPlainText = false;
        // A null name skips the suffix test and leaves only the MIME check. Lower-casing with the
        // app's locale lets "NOTES.TXT" match, and .vcs counts as plain text here as well.
        if (fileName != null) {
            String lowerCaseName = fileName.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
            isPlainText = lowerCaseName.endsWith(".txt") || lowerCaseName.endsWith(".vcs");
        }
        if (isPlainText || MediaTypes.isPlainTextMime(mimeType)) {
            return COMLibApp.getContext().getString(2131888302);
        }
        return COMLibApp.getContext().getString(2131887217);
    }

    /**
     * MMS peers are never auto-accepted; every other peer follows shouldAutoAcceptFirstTime, which
     * depends on the first-time flag and the current network's option.
     */
    public static boolean shouldAutoAcceptTransfer(FileTransferInfo transferInfo) {
        if (isMmsUri(transferInfo.getPeer())) {
            return false;
        }
        return shouldAutoAcceptFirstTime();
    }

    /**
     * Clears ft_first_time before building the dialog, so shouldAutoAcceptFirstTime returns false
     * from then on, however the dialog is closed. The dialog is tagged ACTION_AUTO_ACCEPT, has one
     * positive and one negative action, and attaches no data to either.
     */
    @UiThread
    public static void showAutoAcceptNotice(@NonNull MessageCallback3 context) {
        PreferencesManager.getUserInstance(true).putBoolean("ft_first_time", false);
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(ACTION_AUTO_ACCEPT);
        builder.setTitle(2131886611);
        builder.setMessage(2131886610);
        DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887076);
        builder.addAction(positiveAction);
        DialogAction.Companion.Builder negativeAction = DialogAction.negative();
        negativeAction.setTitleRes(2131887007);
        builder.addAction(negativeAction);
        WmcDialogHelper.showDialog(context, builder.build());
    }

    /**
     * Shows a single-button dialog tagged ACTION_EXCEEDED_MAX_NUMBER_OF_FILES, whose message
     * string is formatted with one argument, the value 10.
     */
    @UiThread
    public static void showMaxFilesReachedNotice(@NonNull MessageCallback3 context) {
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(ACTION_EXCEEDED_MAX_NUMBER_OF_FILES);
        builder.setTitle(2131886984);
        Object[] objArr = new Object[1];
        objArr[0] = 10;
        builder.setMessage(COMLibApp.getContext().getResources().getString(2131886644, objArr));
        DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887009);
        builder.addAction(positiveAction);
        WmcDialogHelper.showDialog(context, builder.build());
    }

    /**
     * The positive action carries a parcel with the transfer id and size under the ARG keys, so
     * whatever handles that action receives both values; the negative action carries nothing.
     */
    @UiThread
    public static void showNoSpaceNotice(@NonNull MessageCallback3 context, int fileTransferId, long fileSize) {
        BundleParcel parcel = BundleParcel.createEmpty();
        parcel.putSerializable(ARG_FILE_TRANSFER_ID, fileTransferId);
        parcel.putSerializable(ARG_FILE_TRANSFER_SIZE, fileSize);
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(ACTION_NO_SPACE_AVAILABLE);
        builder.setTitle(2131886981);
        builder.setMessage(2131886980);
        // Touches outside the dialog do not dismiss it.
        builder.cancelableOnTouchOutside = false;
        DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887035);
        positiveAction.setData(parcel);
        builder.addAction(positiveAction);
        DialogAction.Companion.Builder negativeAction = DialogAction.negative();
        negativeAction.setTitleRes(2131886941);
        builder.addAction(negativeAction);
        WmcDialogHelper.showDialog(context, builder.build());
    }

    /**
     * Accepts the transfer through the conversation API only when hasStorageSpaceFor reports room
     * for fileSize. Otherwise it shows the no-space dialog and returns false, so the return value
     * tells whether the accept call was made.
     */
    @RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public static boolean acceptFileTransfer(@NonNull MessageCallback3 context, int fileTransferId, long fileSize) {
        UiLog.debug("ChatFileTransferUtils", "acceptFileTransfer", "id=" + fileTransferId + "; fileSize=" + fileSize);
        if (hasStorageSpaceFor(fileSize)) {
            COMLibApp.comLibInstance().apis().conversation().acceptFile(fileTransferId, null);
            return true;
        }
        showNoSpaceNotice(context, fileTransferId, fileSize);
        return false;
    }

    /**
     * Enabling stores the current wall-clock time in milliseconds and disabling stores -1, both
     * under mms_roaming_auto_accept_millis.
     */
    public static void setMmsRoamingAutoAcceptMillis(boolean value) {
        PreferencesManager.getUserInstance(false).putLong("mms_roaming_auto_accept_millis", value ? System.currentTimeMillis() : -1);
    }

    static {
        // Runs once when the class loads, after the field initializers above, so
        // autoAcceptSettings is already set. It copies each setting's key into
        // autoAcceptSettingKeys and then subscribes QuickShareSettings to settings updates.
        for (SettingKey<Boolean> enableSetting : autoAcceptSettings) {
            autoAcceptSettingKeys.add(enableSetting.key);
        }
        storageView = AppUtils.enumValueOrDefault(FileStorePath.View.class, "", null);
        cacheView = AppUtils.enumValueOrDefault(FileStorePath.View.class, "", null);
        ((SettingsManagerImpl) SettingsManager.getInstance()).subscribeSettingsUpdated(QuickShareSettings.INSTANCE);
    }

    /**
     * Invalidates the general Wi-Fi auto-accept setting and its four per-media settings, the same
     * five keys that setWifiAutoAccept notifies.
     */
    public static void invalidateWifiAutoAccept() {
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTWIFIAUDIOSCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTWIFIIMAGESCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTWIFIVIDEOSCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTWIFIOTHERCFG);
    }

    /**
     * Invalidates the four per-media mobile settings, the same set that setMobileAutoAccept
     * notifies.
     */
    public static void invalidateMobileAutoAccept() {
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEAUDIOSCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEIMAGESCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEVIDEOSCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEOTHERCFG);
    }

    /**
     * Invalidates the same five roaming keys that applyRoamingAutoAccept notifies.
     */
    public static void invalidateRoamingAutoAccept() {
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_ROAMINGAUTOACCEPTCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGAUDIOSCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGIMAGESCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGVIDEOSCFG);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGOTHERCFG);
    }
}
