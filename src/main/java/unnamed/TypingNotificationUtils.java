/*
 * Computes a small typing-notification state from configuration and settings for action 0, or from
 * rules about a URI for action 1.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public final class TypingNotificationUtils
{
	public static int getTypingState(int action, @NonNull URI key)
	{
		switch(action)
		{
			case 0:
				// Action 0 yields 0 to 2: one when the display notification switch is not 1, plus
				// one when the typing notification setting is visible.
				int base = ConfigurationCache.INSTANCE.getDisplayNotificationSwitch() == 1 ? 0 : 1;
				SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
				return base
						+ ( settings
								.isSettingVisible(settings
										.getFirstSetting("setting_send_typing_notification"), false)
								? 1 : 0 );

			case 1:
				// Action 1 yields 1 or 0, and any other action falls through to 0.
				return ( isTypingAllowed(key) ? 1 : 0 ) + 0;
		}
		return 0;
	}

	public static boolean isTypingAllowed( @NonNull URI key )
	{
		// Allowed only when call settings are enabled and the URI is neither a group chat nor a
		// chat account.
		return CallSettings.isEnabled() && ( !GroupChatUtils.isGroupChatURI(key) )
				&& ( !ChatAccountsManager.INSTANCE.isChatAccount(key) );
	}
}
