/*
 * A process-wide singleton keeps two observable values in step with preferences and configuration:
 * the effective contacts data source and the raw contacts mode. Both start from the current state,
 * and then the init block subscribes to two preferences and to configuration changes. Each
 * notification reruns checkContactsDataSource, which recomputes both values and assigns only those
 * that differ, so observers are told only of real changes.
 */
package unnamed

import com.dortatra.wcl.Configuration
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

object ContactsDataSourceObserver : PreferencesManager.PreferenceListener, ConfigurationCache.ConfigChangeListener {
    val contactsDataSource = ObservableValue(loadContactsDataSource())
    val rawContactsMode = ObservableValue(if(unnamed.isContactSourceUnavailable()) EnableScope.DISABLED else EnableScope.ALL)

    init {
        PreferencesManager.getDefaultInstance().subscribePreferenceChanges("primary_device_mode", this)
        PreferencesManager.getUserInstance(false).subscribePreferenceChanges("contacts_data_source", this)
        ConfigurationCache.INSTANCE.listeners.add(this)
    }

    /**
     * The new configuration and the changed flag are ignored; any notification leads to a full
     * recheck.
     */
    override fun onConfigChanged(config: Configuration, changed: Boolean) = checkContactsDataSource()

    override fun onPreferenceChanged(preference: String, value: Any?) = checkContactsDataSource()

    fun checkContactsDataSource() {
        val source = loadContactsDataSource()
        val current = contactsDataSource.value
        if (current != source) {
            UiLog.i(
                "ContactsDataSourceObserver", "checkContactsDataSource",
                "Contacts Data Source changed: old=$current, new=$source"
            )
            contactsDataSource.value = source
        }

        val mode = if(unnamed.isContactSourceUnavailable()) EnableScope.DISABLED else EnableScope.ALL
        val modeCurrent = rawContactsMode.value
        if(modeCurrent != mode) {
            UiLog.i(
                "ContactsDataSourceObserver", "checkContactsDataSource",
                "Raw contacts integration mode changed: old=$modeCurrent, new=$mode"
            )

            rawContactsMode.value = mode
        }
    }

    fun loadContactsDataSource(): PlatformMode {
        // With the CONTACTS_SOURCE setting on, a configured NAB_MODE_1 on a primary device becomes
        // ANDROID, and any other configured source is kept. With the setting off, the default is
        // ANDROID.
        val defaultValue = if (SettingsManager.getInstance().getSettingValue(SettingKey.CONTACTS_SOURCE))
            unnamed.contactsDataSource.run {
                if (this == PlatformMode.NAB_MODE_1 && DeviceUtils.isPrimaryDevice()) PlatformMode.ANDROID
                else this
            }
        else
            PlatformMode.ANDROID
        // The stored int is an ordinal into PlatformMode.values(), so it depends on the enum's
        // declaration order. When nothing is saved, the default's ordinal is used.
        val savedValue = PreferencesManager.getUserInstance(false).getInt(
            "contacts_data_source",
            defaultValue.ordinal
        ).let { PlatformMode.values()[it] }

        // Either NAB mode, even a saved one, falls back to ANDROID when NAB is unsupported: the
        // configured data source (unnamed.contactsDataSource) is plain ANDROID.
        return when(savedValue) {
            PlatformMode.ANDROID -> savedValue
            PlatformMode.NAB_MODE_1, PlatformMode.NAB_MODE_2 ->
                if(unnamed.contactsDataSource != PlatformMode.ANDROID) savedValue else PlatformMode.ANDROID
        }
    }
}
