/*
 * Dial-type setting item carrying a number and a hint name; DialSetting casts to this type and
 * turns numberHint into a resource id by name.
 */
package unnamed

/**
 * SettingItem gets the DIAL type, and its text fields other than the title are passed as empty
 * strings.
 */
data class CoreDialSetting(
    override var settingId: String,
    override var resTitle: String,
    var number: String,
    var numberHint: String,
    override var isEnabled: Boolean,
    override var isVisible: Boolean
) : SettingItem(SettingsItemType.DIAL, settingId, "", resTitle, "", "", "", "", isEnabled, isVisible)
