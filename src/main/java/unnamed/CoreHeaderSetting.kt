/*
 * Header-type settings item that passes id, title, subtitle, icon and enabled flag to
 * ExpandableSettingItem, filling the other slots with empty strings and false.
 */
package unnamed

import androidx.annotation.NonNull

data class CoreHeaderSetting(
    @NonNull override var settingId: String,
    @NonNull override var resTitle: String,
    @NonNull override var resSubTitle: String,
    @NonNull override var resIcon: String,
    override var isEnabled: Boolean
) : ExpandableSettingItem(
    SettingsItemType.HEADER, settingId, "", resTitle, resSubTitle, resIcon, "", isEnabled, false
)
