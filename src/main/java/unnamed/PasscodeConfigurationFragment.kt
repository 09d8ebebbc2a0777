/*
 * Sets or changes the app passcode with a 4-digit PIN and a 60-second confirmation timeout. When
 * the entry is confirmed, the passcode is stored in AppPrivacyManagerImpl and the configuration
 * finishes. The same store-then-finish step also follows either button of the additional-privacy
 * dialog, and the positive button first switches off some preferences.
 */
package unnamed

import android.os.Bundle
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl

open class PasscodeConfigurationFragment : PasscodeFragment() {

    override fun getEnterTitleRes(): Int {
        // The entry title reads as a change when a passcode already exists, and as a first-time
        // set otherwise.
        return if (PasscodeUtils.hasPasscode()) {
            R.string.app_passcode_configuration_change_title
        } else R.string.app_passcode_configuration_set_title
    }

    override fun getConfirmTitleRes(): Int = R.string.app_passcode_configuration_confirm_title

    override fun getSuccessTitleRes(): Int = R.string.app_passcode_configuration_success_title

    /**
     * 60000 ms is sixty seconds.
     */
    override fun getConfirmTimeoutMillis(): Long = 60000

    override fun getPinLength(): Int = 4

    init {
        this.logTag = "AppPasscodeConfigurationFragment"
    }

    /**
     * Only the additional-privacy action with the negative or positive button is handled here. Any
     * other action or button falls through to the superclass.
     */
    override fun dispatchDialogAction(action: String, button: String, data: BundleParcel): Boolean {
        if ("sg.caltevia.tpg4gvoice.PASS_CODE_ADD_ADDITIONAL_PRIVACY" == action) {
            if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(button)) {
                // The checkbox value must be in the data as a Boolean; if it is missing or of
                // another type, the cast throws.
                val messagePreviewChecked: Boolean = data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                if (messagePreviewChecked) {
                    PreferencesManager.getUserInstance(true).putBoolean("preference_should_display_notification_message_preview_dialog", false)
                }
                (AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).setAppPasscode(passcode)
                finishConfiguration()
                return true
            } else if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(button)) {
                // Requires the settings instance to be SettingsManagerImpl and the value to be a
                // Boolean.
                val autoSaveMediaEnabled: Boolean = (SettingsManager.getInstance() as SettingsManagerImpl).getCurrentValue(SettingKey.ENABLE_AUTO_SAVE_MEDIA) as Boolean
                if (autoSaveMediaEnabled) {
                    PreferencesManager.getUserInstance(false).putBoolean("setting_show_gallery_files", false)
                }
                // This preference is always switched off on the positive button, whatever the
                // auto-save value.
                PreferencesManager.getUserInstance(false).putBoolean("setting_display_preview_in_notification", false)
                val messagePreviewChecked: Boolean = data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                if (messagePreviewChecked) {
                    PreferencesManager.getUserInstance(true).putBoolean("preference_should_display_notification_message_preview_dialog", false)
                }
                (AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).setAppPasscode(passcode)
                // finishConfiguration runs only after the passcode is stored, on both buttons.
                finishConfiguration()
                return true
            }
        }
        return super.dispatchDialogAction(action, button, data)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar = binding.toolbar
        toolbar.setBackActionIcon(0)
        // The navigation click handler receives this fragment.
        toolbar.setNavigationOnClickListener(ClickHandler2(this))
        binding.toolbar.setTitle(R.string.app_passcode_configuration_menu)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPasscodeConfirmed(passcode: String) {
        (AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).setAppPasscode(passcode)
        finishConfiguration()
    }

    companion object {
        const val ZERO2 = 0
    }
}
