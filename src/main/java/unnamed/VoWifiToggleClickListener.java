package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * The VoWifi option row: its switch only mirrors the "ask to enable VoWifi" setting, so a tap on
 * the row flips the setting and the switch follows.
 */
public final class VoWifiToggleClickListener implements View.OnClickListener {

    public static final VoWifiToggleClickListener INSTANCE = new VoWifiToggleClickListener();

    private VoWifiToggleClickListener() {
    }

    @Override
    public void onClick(View view) {
        BaseSetting setting = ((SettingsManagerImpl) SettingsManager.getInstance())
                .getFirstSetting(SettingKey.VOWIFI_SETTINGS_ASK_ENABLEMENT.key);
        if (!(setting instanceof ForwardingToggleSetting)) {
            UiLog.warn("VoWifiMainSettingsFragment", "onToggleClick", "no VoWifi setting");
            return;
        }
        ForwardingToggleSetting.ToggleActionBase behavior =
                (ForwardingToggleSetting.ToggleActionBase) ((ForwardingToggleSetting) setting).getBehavior();
        boolean enabled = !Boolean.TRUE.equals(behavior.getValue());
        behavior.updateState(null, null, enabled);
        View toggle = view.findViewById(R.id.ts_setting);
        if (toggle instanceof CompoundButton) {
            ((CompoundButton) toggle).setChecked(enabled);
        }
    }
}
