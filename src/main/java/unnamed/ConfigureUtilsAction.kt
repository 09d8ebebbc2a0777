package unnamed

import com.dortatra.wcl.UtilsConfiguration

class ConfigureUtilsAction(private val utilsConfiguration: UtilsConfiguration?) : () -> Unit {

    override fun invoke() {
        // A null configuration leaves both the stored preference and the helpers untouched.
        when (utilsConfiguration) {
            null -> return
        }

        val preferences = AppPreferences.getInstance()
        val serialized = utilsConfiguration.serialize()
        // The serialized form is stored before the helpers are configured.
        PreferenceHelper.storeString(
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
