/*
 * Builds a setting summary from two counts. It filters the enabled settings and the auto-accept
 * keys, caps the first count at the second, and formats both into a string resource.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.Set;

import sg.caltevia.tpg4gvoice.WmcApplication;

public class CountDescriptionProvider extends BaseSetting.SettingBehavior {

    public CountDescriptionProvider(SettingsInitializer settingsInitializer) {
    }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting baseSetting) {
        Set<String> filterEnabled = ChatFileTransferUtils.filterEnabledSettingKeys(AppSettingsHelper.getEnabledSettings());
        Set<String> filterAutoAccept = ChatFileTransferUtils.filterEnabledSettingKeys(ChatFileTransferUtils.autoAcceptSettingKeys);

        int autoAcceptCount = filterAutoAccept.size();
        // Capping keeps the first number from exceeding the second; for example, 5 enabled keys
        // and 3 auto-accept keys pass 3 and 3.
        int filterEnabledInt = Math.min(filterEnabled.size(), autoAcceptCount);
        if (autoAcceptCount == -1) {
            return null;
        }

        boolean debugMode = WmcApplication.debugMode;
        return COMLibApp.getContext().getString(2131887839, filterEnabledInt, autoAcceptCount);
    }
}
