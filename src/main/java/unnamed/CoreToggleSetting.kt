/*
 * A toggle-type SettingItem that passes its fields to the base class, with an empty string after
 * resIcon; only this class keeps defaultOptionSmsOnly.
 */
package unnamed

data class CoreToggleSetting(override var settingId: String, override var networkId: String, override var resTitle: String, override var resSubTitle: String,
                             override var resIcon: String, override var defaultOption: String, var defaultOptionSmsOnly: String,
                             override var isEnabled: Boolean, override var isVisible: Boolean) : SettingItem(SettingsItemType.TOGGLE, settingId,
                                networkId, resTitle, resSubTitle, resIcon, "", defaultOption, isEnabled, isVisible)
