package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Chat settings that the engine asks the app about.
 */
public final class ChatSettingsUtils {

    /**
     * Display (read) notifications are sent while the "send read notification" setting is on; the
     * same answer holds for every peer.
     */
    public static boolean shouldSendDisplayNotification(@Nullable URI uri) {
        return ((SettingsManagerImpl) SettingsManager.getInstance())
                .getCurrentValue(SettingKey.NOTIFICATION_DISPLAYED_CHAT);
    }
}
