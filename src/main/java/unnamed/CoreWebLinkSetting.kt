/*
 * Describes a settings entry that opens a web link, holding its URL, config key and open mode on
 * top of the shared setting fields.
 */
package unnamed

data class CoreWebLinkSetting(
    override var settingId: String,
    override var resTitle: String,
    override var resSubTitle: String,
    override var resIcon: String,
    override var resRightIcon: String,
    @JvmField val url: String,
    @JvmField val urlConfigKey: String,
    @JvmField val displayMode: LinkOpenMode,
    override var isEnabled: Boolean,
    override var isVisible: Boolean,
) : SettingItem(SettingsItemType.WEBLINK, settingId, "", resTitle, resSubTitle, resIcon, "", "", isEnabled, isVisible)
