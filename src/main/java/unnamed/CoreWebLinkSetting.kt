package unnamed

/**
 * Type is always WEBLINK. Empty strings fill the superclass fields that a web link does not use.
 */
data class CoreWebLinkSetting(
    override var settingId: String,
    override var resTitle: String,
    override var resSubTitle: String,
    override var resIcon: String,
    override var resRightIcon: String,
    val url: String,
    val urlConfigKey: String,
    val displayMode: LinkOpenMode,
    override var enabled: Boolean,
    override var autoBind: Boolean,
) : SettingItem(SettingsItemType.WEBLINK, settingId, "", resTitle, resSubTitle, resIcon, "", "", enabled, autoBind)
