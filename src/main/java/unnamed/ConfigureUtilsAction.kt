/*
 * Applies a UtilsConfiguration when invoked: it saves the serialized form in the default
 * preferences, then configures the phone number and URI helpers; null does nothing.
 */
package unnamed

import com.dortatra.wcl.UtilsConfiguration

class ConfigureUtilsAction(private val utilsConfiguration: UtilsConfiguration?) : () -> Unit {

    override fun invoke() {
        when (utilsConfiguration) {
            // The return also lets Kotlin treat utilsConfiguration as non-null below.
            null -> return
        }

        val preferences = PreferencesManager.getDefaultInstance()
        val serialized = utilsConfiguration.serialize()
        PreferencesHelper.savePreference(
            preferences,
            "pref_phone_number_helper_config_key",
            serialized,
            "pref_phone_number_helper_config_key",
            serialized
        )
        PhoneHelperHolder.phoneNumberHelper.configure(utilsConfiguration.phoneNumberHelperConfig)
        PhoneHelperHolder.uriHelper.configure(utilsConfiguration.uriHelperConfig)
    }
}
