/*
 * Runs whenever the fragment manager reports an activity created, for whichever fragment f
 * triggered it, but always acts on the held settings fragment. On tablets it removes the tab
 * fragment tagged "Settings" and then sets "Settings" as the current content tab. On every device
 * it then marks the settings fragment as current.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListNavFragment
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Selects the settings tab on tablets once the settings fragment's activity is created.
 */
class SettingsFragmentLifecycleCallbacks(private val settingsFragment: SettingsListNavFragment) :
    FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentActivityCreated(
        fm: FragmentManager,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState)
        if (DeviceUtils.isTablet()) {
            // Force tabnav navigation to settings tab
            val activity = (settingsFragment.activity as TabNavActivity)
            activity.removeTabFragmentByTag(null, "Settings")

            activity.currentContentTab = "Settings"
        }

        FragmentFinder.markAsCurrent(settingsFragment, true)
    }
}
