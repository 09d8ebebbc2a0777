package unnamed

import androidx.fragment.app.Fragment
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity

/**
 * A settings page that opens its sub pages over itself (RunnableDispatcher kind 27).
 */
open class OverlaySettingFragment : BaseFragment() {

    /** Opens [fragment] as the next page of the settings, tagged with its class name. */
    fun openFragment(fragment: Fragment) {
        SettingsListActivity.navigateTo(this, fragment.javaClass.simpleName, FragmentProvider { fragment })
    }
}
