/*
 * Derives two device identifiers. getDeviceId asks the platform service for an id, passing the
 * stored account id and a recycling flag read from the cached configuration. getFriendlyDeviceName
 * tries a chain of sources in order: the system "device_name" setting, then the Bluetooth adapter
 * name when permissions allow, then manufacturer plus model. The chosen name is then cut to at
 * most 30 characters.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.sdk.platform.PlatformService;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public final class DeviceUtils {

    @NonNull
    public static String getDeviceId() {
        final PlatformService platformService = PlatformService.getInstance();
        // Defaults to -1 when no account id has been stored.
        final int accountId = PreferencesManager.getDefaultInstance().getInt("comlib_account_id", -1);
        final Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        boolean forceRecycling;
        // Recycling is forced only when a cached configuration exists and holds this key as true;
        // a missing configuration or a missing key both give false.
        if (configuration != null) {
            try {
                forceRecycling = configuration.getBoolean("/wcl/platform/forcedeviceidrecycling");
            } catch (Configuration.ConfigNotFound e) {
                forceRecycling = false;
            }
        } else {
            forceRecycling = false;
        }
        String deviceId = platformService.getDeviceId(0, accountId, true, forceRecycling);
        return deviceId;
    }

    @NonNull
    public static String getFriendlyDeviceName(@NonNull final Context context) {
        String deviceName = Settings.System.getString(context.getContentResolver(), "device_name");
        if (TextUtils.isEmpty(deviceName)) {
            // On Android 12 (S) and later, the adapter name is read only if BLUETOOTH_CONNECT is
            // granted; earlier releases skip that check. BLUETOOTH is required in both cases.
            if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)
                    || PermissionUtils.hasPermissions("android.permission.BLUETOOTH_CONNECT")) {
                if (PermissionUtils.hasPermissions("android.permission.BLUETOOTH")) {
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    // getDefaultAdapter returns null on devices without Bluetooth, which leaves
                    // the name empty so the next fallback applies.
                    if (defaultAdapter != null) {
                        deviceName = defaultAdapter.getName();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(deviceName)) {
            // Last fallback, e.g. manufacturer "Acme" and model "X1" give "Acme X1".
            deviceName = new StringBuilder()
                    .append(Build.MANUFACTURER)
                    .append(" ")
                    .append(Build.MODEL)
                    .toString();
        }
        // Names longer than 30 characters are shortened with an ellipsis
        final TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        if (deviceName == null) {
            deviceName = "";
        } else {
            final int length = deviceName.length();
            if (length != 0 && length > 30) {
                // Because truncateAt is fixed to END, this switch always takes the END branch.
                switch (truncateAt) {
                    case START:
                        deviceName = "\u2026" + TextUtils.substring(deviceName, length + 1 - 30, length);
                        break;
                    case MIDDLE:
                        deviceName = TextUtils.substring(deviceName, 0, 15).trim() + '\u2026'
                                + TextUtils.substring(deviceName, length - 14, length).trim();
                        break;
                    case END:
                        // Keeps the first 29 characters and appends one ellipsis, so a
                        // 40-character name becomes exactly 30 characters.
                        deviceName = TextUtils.substring(deviceName, 0, 29) + "\u2026";
                        break;
                    default:
                        deviceName = TextUtils.substring(deviceName, 0, 30);
                        break;
                }
            }
        }
        UiLog.debug("DeviceManagementUtils", "getFriendlyDeviceName", "friendlyDeviceName=" + deviceName);
        return deviceName;
    }
}
