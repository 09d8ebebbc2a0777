/*
 * Serves as a contact-change callback, an option whose availability depends on mode, and an action
 * that resets an MMS preference chosen by mode. The callback only writes a debug log. The
 * companion holds one shared instance for each of the modes 0 to 4.
 */
package unnamed

import com.dortatra.wcl.NABContact
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.api.NABAPI
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.AppUtils

class ContactChangedListener(private val mode: Int) : NABAPI.ContactChangedCallback, CheckableAction, ActionDispatcher {
    /**
     * Changes no state. Both the error and the contact may be null and are passed to the log as
     * they are.
     */
    override fun onContactChanged(e: NABDefinitions.NABError?, contact: NABContact?) {
        UiLog.debug("NABContactManagerImpl", "updateContact.updateContact", "error=$e | ${ToStringUtils.describeNabContact(contact)}")
    }

    /**
     * Mode 1 is never available. Any other mode is available when a new-version check URL is set,
     * a mandatory upgrade exists, or the installed version name differs from the latest one.
     * getVersionNameOrThrow can throw.
     */
    override fun isAvailable(): Boolean =
            when (mode) {
                1 -> false
                else -> {
                    ConfigurationCache.INSTANCE.getNewVersionCheckUrl().isNotEmpty() || unnamed.mandatoryUpgrade != null || AppUtils.getVersionNameOrThrow() != unnamed.getLatestAppVersion()
                }
            }

    override fun dispatch() {
        // Only mode 3 resets convert_sms_to_mms. Every other mode, including 1, resets
        // allow_sending_mms.
        when (mode) {
            3 -> PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "convert_sms_to_mms", "convert_sms_to_mms", null)
            else -> PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "allow_sending_mms", "allow_sending_mms", null)
        }
    }

    companion object {
        val MODE_DEFAULT: ContactChangedListener = ContactChangedListener(0)
        val MODE_SMS_CONVERT: ContactChangedListener = ContactChangedListener(1)
        val MODE_THIRD: ContactChangedListener = ContactChangedListener(2)
        val MODE_FOURTH: ContactChangedListener = ContactChangedListener(3)
        val MODE_FIFTH: ContactChangedListener = ContactChangedListener(4)
    }
}
