/*
 * The object's init block runs on first access and reads a saved utils configuration from the
 * default preferences. If one is present it configures both helpers from it; otherwise both start
 * unconfigured. The phone-number getter switches to COMLib's helper once uriHelper reports COMLib
 * as ready. The init block then registers a subscriber that waits for COMLib initialisation.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.PhoneNumberHelper
import com.dortatra.wcl.URIHelper
import com.dortatra.wcl.UtilsConfiguration
import kotlin.jvm.JvmStatic

object PhoneHelperHolder {
    /**
     * Both fields are assigned on every path in init, so the getters never meet an uninitialized
     * value.
     */
    internal lateinit var phoneNumberHelper: PhoneNumberHelper
    internal lateinit var uriHelper: UriBuilderProvider

    @JvmStatic
    fun getPhoneNumberHelper(): PhoneNumberHelper =
            if (uriHelper.comLibReady) COMLibApp.phoneHelper() else phoneNumberHelper

    @JvmStatic
    fun getUriHelper(): UriBuilderProvider = uriHelper

    init {
        val defaultPreferencesInstance = PreferencesManager.getDefaultInstance()
        val prefs = defaultPreferencesInstance.preferences
        // A missing key and a null deserialization result both lead to the unconfigured branch.
        val utilsConfig = prefs.getString("pref_phone_number_helper_config_key", null)?.let { UtilsConfiguration.deserialize(it) }

        if (utilsConfig != null) {
            phoneNumberHelper = PhoneNumberHelper().also {
                it.configure(utilsConfig.phoneNumberHelperConfig)
            }
            // Wraps the same phoneNumberHelper instance. configuredHelper is set only when a saved
            // configuration exists.
            uriHelper = UriBuilderProvider(phoneNumberHelper).also {
                it.configuredHelper = URIHelper.make(utilsConfig.uriHelperConfig, phoneNumberHelper)
            }
        } else {
            phoneNumberHelper = PhoneNumberHelper()
            uriHelper = UriBuilderProvider(phoneNumberHelper)
        }

        // Subscribes to utils configuration changes once COMLib has initialised.
        runWhenComLibInitialized(UtilsConfigSubscriber)
    }
}
