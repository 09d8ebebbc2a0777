package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The Wi-Fi status row of the VoWifi settings: it names the connected network, or asks to connect
 * one; a tap opens the device's Wi-Fi settings.
 */
public final class WifiStatusClickListener implements View.OnClickListener {

    public static final WifiStatusClickListener INSTANCE = new WifiStatusClickListener();

    private WifiStatusClickListener() {
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (CoreUtils.isIntentResolvable(view.getContext(), intent)) {
            view.getContext().startActivity(intent);
        } else {
            UiLog.warn("VoWifiMainSettingsFragment", "onStatusClick", "no Wi-Fi settings screen");
        }
    }
}
