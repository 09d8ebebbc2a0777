package unnamed

import androidx.fragment.app.Fragment
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.AppUtils

open class SettingDialogHandler(val setting: ButtonItem) : ButtonItem.Callbacks() {
    override fun showDialog(fragment: Fragment, item: ButtonItem) {
        // A titleRes of 0 means unset, and the id is then looked up by the resTitle name.
        var idValue = setting.titleRes
        if (idValue == 0) {
            idValue = AppUtils.getResourceIdByName(setting.resTitle)
        }
        val callback = CustomTabsFallbackHandler(setting.openMode, idValue)
        // The URL and id come from the constructor's setting, not the item argument.
        CustomTabsLauncher("BaseSetting", callback)
            .openUrl(fragment.requireContext(), ConfigurationCache.INSTANCE.getString(setting.urlConfigKey, setting.url))
    }
}
