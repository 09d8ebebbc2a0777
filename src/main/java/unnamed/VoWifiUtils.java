package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * VoWifi's Wi-Fi networks: the NETWORK_RATING rows, read and written on one database strand, and
 * the whitelisted ones (the SSIDs VoWifi calls may use) kept in memory for the call screens and
 * the engine's settings.
 */
public final class VoWifiUtils {

    private static final String TAG = "VoWifiUtils";

    /** Whitelisted networks by SSID, as last read from the database. */
    private static final Map<String, NetworkRating> whitelist = new ConcurrentHashMap<>();

    private static volatile boolean whitelistLoaded = false;

    private VoWifiUtils() {
    }

    /** Runs the database operation on the VoWifi database strand, one after the other. */
    public static void postDbOperation(@NonNull Runnable operation) {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".enqueueDbOperation");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.setRunnable(operation);
        ThreadManager.execute2(builder.build());
    }

    /** The stored rows of the network; database strand only. */
    @NonNull
    public static List<NetworkRating> findBySsid(@Nullable String ssid) {
        return WmcDatabase.getInstance().networkRatingDao().findBySsid(ssid);
    }

    /** The user switched a listed network on or off: the stored rows take the new state. */
    public static void postSsidChanged(@Nullable String ssid, boolean whitelisted) {
        UiLog.debug(TAG, "postSsidChanged", "ssid=" + ssid + " whitelisted=" + whitelisted);
        postDbOperation(new SsidDbTask(ssid, whitelisted, 1));
    }

    /**
     * The whitelist changed in the database: reads it again; database strand only.
     */
    public static void notifyWhitelistChanged() {
        HistoryDao dao = WmcDatabase.getInstance().networkRatingDao();
        List<String> ssids = new ArrayList<>();
        Cursor cursor = WmcDatabase.getInstance().query("SELECT DISTINCT ssid FROM NETWORK_RATING WHERE whitelisted=1", null);
        try {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    ssids.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        whitelist.keySet().retainAll(ssids);
        for (String ssid : ssids) {
            List<NetworkRating> rows = dao.findWhitelistedBySsid(ssid);
            if (!CollectionUtils2.isEmptyCollection(rows)) {
                whitelist.put(ssid, rows.get(0));
            }
        }
        whitelistLoaded = true;
        UiLog.debug(TAG, "notifyWhitelistChanged", "whitelisted=" + whitelist.keySet());
    }

    /** Reads the whitelist once, in the background, the first time it is asked for. */
    private static void loadWhitelistIfNeeded() {
        if (!whitelistLoaded) {
            whitelistLoaded = true;
            postDbOperation(VoWifiUtils::notifyWhitelistChanged);
        }
    }

    /** The SSIDs of the whitelisted networks. */
    @NonNull
    public static List<String> getWhitelistedNetworks() {
        loadWhitelistIfNeeded();
        return new ArrayList<>(whitelist.keySet());
    }

    /** The stored rating of the network when it is whitelisted, else null. */
    @Nullable
    public static NetworkRating getNetworkRating(@Nullable String ssid) {
        loadWhitelistIfNeeded();
        return ssid == null ? null : whitelist.get(ssid);
    }

    /**
     * The HD calls over Wi-Fi the user allows, as flags: 1 on the home network's Wi-Fi, 2 on Wi-Fi
     * while roaming (the two VoWifi HD call settings).
     */
    public static int getHdCallsMode() {
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        int mode = 0;
        if (Boolean.TRUE.equals(settings.getCurrentValue(SettingKey.VOWIFI_SETTINGS_HD_CALL_WIFI_VALUE))) {
            mode |= 1;
        }
        if (Boolean.TRUE.equals(settings.getCurrentValue(SettingKey.VOWIFI_SETTINGS_HD_CALL_WIFI_ROAMING_VALUE))) {
            mode |= 2;
        }
        return mode;
    }
}
