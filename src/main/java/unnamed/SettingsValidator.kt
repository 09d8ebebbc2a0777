/*
 * Checks a setting value against what is expected for a known setting key. An unknown key is
 * logged as an assertion exception and rejected.
 */
package unnamed

import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl

object SettingsValidator {

	@JvmStatic
	fun isValidSetting(networkId: String, value: Any): Boolean {
		fun logException() {
			UiLog.logAssertException(java.lang.IllegalArgumentException("Unexpected networkId = ${networkId}"))
		}

		// For example, settingBlocked with true gives false, and settingMute is valid only when
		// its type is "off".
		when (networkId) {
			"settingBlocked" -> {
				return ((value as Boolean)).not()
			}

			"settingMuteAllowMentions" -> {
				// Valid only when the value equals the stored NOTIFY_IF_MENTIONED setting.
				return (value as Boolean) == (SettingsManager.getInstance() as SettingsManagerImpl).getSettingValue(SettingKey.NOTIFY_IF_MENTIONED)
			}

			"settingMute" -> {
				return (value as PeerMute).type == "off"
			}

			"settingJunk" -> {
				return ((value as JunkPeerSync).isJunk()).not()
			}

			else -> {
				logException()
				return false
			}
		}
	}
	
	
}
