/*
 * Answers integer-keyed setting queries for the base class. For id 300 with a string, it returns
 * the username of the app's own URI when MmsUtils allows it and that URI exists, and otherwise the
 * SIM MSISDN for the slot number parsed from str. For booleans, id 0 reads the
 * accept-IM-from-unknown-contacts setting and id 1 returns true. All other queries give null or
 * false, and construction queues a background task on ThreadManager.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.CoreSettingsInterface;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class AppCoreSettings extends CoreSettingsInterface {
    @Override
    public String getStringValue(int i, String str) {
        if (i != 300) {
            return null;
        }
        URI myUri = AppUtils.getMyUri();
        if (MmsUtils.Companion.shouldUseMyUri() && myUri != null) {
            return myUri.getUsername();
        }
        return SimCardUtils.getSimMsisdnForSlot(Integer.parseInt(str));
    }

    @Override
    public String getStringValue(int i) {
        return null;
    }

    @Override
    public boolean getBooleanValue(int i) {
        if (i == 0) {
            SettingsProvider instance = SettingsManager.getInstance();
            SettingKey<Boolean> key = SettingKey.ACCEPT_IM_FROM_UNKNOWN_CONTACTS;
            return ((SettingsManagerImpl) instance).getCurrentValue(key).booleanValue();
        }
        if (i != 1) {
            return false;
        }
        // Throws NullPointerException instead of returning true if LazySingleton has no instance.
        Objects.requireNonNull(LazySingleton.getInstance());
        return true;
    }

    @Override
    public boolean getBooleanValue(int i, String str) {
        return false;
    }

    public AppCoreSettings() {
        WmcTask.Builder builder = new WmcTask.Builder("AppCoreSettings");
        builder.setRunnable(new RunnableDispatcher2(this));
        ThreadManager.submit(builder.build());
    }
}
