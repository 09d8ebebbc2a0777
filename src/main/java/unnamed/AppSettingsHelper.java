/*
 * Static helpers that read and write app settings. Most methods use the user PreferencesManager
 * instance under fixed string keys, and two of them take their defaults from the SettingsManager
 * singleton. One method scans installed packages through the PackageManager, and one is a plain
 * integer routine. The helpers keep no state of their own.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dortatra.wcl.COMLibApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import android.content.SharedPreferences;
import com.dortatra.wcl.api.settings.AppSettingsInterface;

public class AppSettingsHelper {

    /**
     * Collects the key string of each auto-accept setting whose current value is true. Each value
     * must be a non-null Boolean, because the cast unboxes it.
     */
    public static Set<String> getEnabledSettings() {
        Set<String> output = new HashSet<>();

        for (SettingKey key: ChatFileTransferUtils.autoAcceptSettings) {
            if ((Boolean) ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(key)) {
                output.add(key.key);
            }
        }

        return output;
    }

    /**
     * Returns installed apps whose manifest metadata sets gsma.joyn.client to true, leaving out
     * this app's own package. Apps without metadata are skipped.
     */
    public static Set<ApplicationInfo> getJoynApplications() {
        Set<ApplicationInfo> output = new HashSet<>();

        boolean isDebugBuild = (WmcApplication.debugMode);
        String appKey = "sg.caltevia.tpg4gvoice";

        PackageManager pm = COMLibApp.getContext().getPackageManager();
        // GET_META_DATA is required for metaData to be filled in; without it the flag check below
        // always sees null.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
           boolean isWmcVersion = packageInfo.packageName.equals(appKey);
           if (packageInfo.metaData != null && !isWmcVersion && packageInfo.metaData.getBoolean("gsma.joyn.client", false)) {
               output.add(packageInfo);
           }
        }

        return output;
    }

    /**
     * 调整大小对话框是否启用
     */
    public static boolean isDialogResizeEnabled() {
        // A value stored under dialog_resize_enable wins. When none is stored, the dialog counts
        // as enabled exactly when the image resize setting equals ImageSize.ALWAYS_ASK.
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("dialog_resize_enable", ImageSize.ALWAYS_ASK == ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.IMAGE_RESIZE_SIZE));
    }

    public static void setDialogResizeEnabled(boolean enabled) {
        PreferencesManager.getUserInstance(false).putBoolean("dialog_resize_enable", enabled);
    }

    public static void setQuickShareAudio(boolean sharing) {
        PreferencesManager.getUserInstance(false).putBoolean("quick_share_audio", sharing);
    }


    public static void setQuickShareCurrentLocation(boolean sharing) {
        PreferencesManager.getUserInstance(false).putBoolean("quick_share_current_location", sharing);
    }

    public static void setQuickShareFavouriteStickers(boolean shareStickers) {
        PreferencesManager.getUserInstance(false).putBoolean("quick_share_favourite_stickers", shareStickers);
    }

    public static void setQuickSharePhoto(boolean sharing) {
        PreferencesManager.getUserInstance(false).putBoolean("quick_share_photo", sharing);
    }

    public static int roundUpToPowerOfTwo(int val) {
        // Shifts 1 left by the bit length of val - 1. For val 5: 4 has 29 leading zeros, so 1 << 3
        // = 8; val 8 also gives 8. Val 0 gives 1 because a shift of 32 wraps to 0, and any val
        // above 2^30 gives Integer.MIN_VALUE.
        return 1 << (32 - Integer.numberOfLeadingZeros(val - 1));
    }

    public static void setDialogVideoResizeEnabled(boolean enabled) {
        PreferencesManager.getUserInstance(false).putBoolean("dialog_video_resize_enable", enabled);
    }

    public static boolean isDialogVideoResizeEnabled() {
        // Uses the same rule as the image variant, with its own key and the video resize setting
        // as the default.
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("dialog_video_resize_enable", ImageSize.ALWAYS_ASK == ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.VIDEO_RESIZE_SIZE));
    }

    public static void setFileTransferToNonRcs(int fileTransferToNonRcs) {
        PreferencesManager.getUserInstance(false).putInt("ft_to_non_rcs", fileTransferToNonRcs);
    }

    /**
     * Removes key, notifies listeners under key2 with value, and returns the current app settings.
     * apply updates memory at once and writes to disk in the background.
     */
    public static AppSettingsInterface updateSetting(PreferencesManager obj, String key,
            String key2, Object value) {
        SharedPreferences.Editor edit = obj.getEditor();
        edit.remove(key);
        edit.apply();

        obj.notifyListeners(key2, value);
        return COMLibApp.getAppSettings();
    }
}
