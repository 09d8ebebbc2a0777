/*
 * Settings action item for an app upgrade: it is available while needsUpgrade holds, and its
 * action starts the upgrade through AppUpgradeManager. onBind registers an UpgradeListener for the
 * bound fragment with that manager, and onPause unregisters it.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.upgradesystem.AppUpgradeManager

/**
 * App upgrade setting item.
 */
class AppUpgradeItem : ActionHost.ActionBase() {


    override fun isAvailable(): Boolean {
        return needsUpgrade
    }

    override fun onPause() {
        val listener = upgradeListener
        if (listener != null) {
            AppUpgradeManager.removeListener(listener)
            // Clearing the field makes the next onBind create a listener for whichever fragment is
            // bound then.
            upgradeListener = null
        }
    }

    override fun performAction(fragment: BaseFragment, actionHost: ActionHost) {
        AppUpgradeManager.doUpgradeApp(fragment.requireContext())
    }

    override fun onBind(fragment: BaseFragment, adapter: RecyclerView.Adapter<*>?) {
        // The listener is created on first registration and reused until onPause clears
        // it.
        if (upgradeListener == null) {
            upgradeListener = UpgradeListener(this, fragment)
        }
        AppUpgradeManager.addListener(upgradeListener!!)
    }

    @JvmField
    var upgradeListener: UpgradeStateCallback? = null
}
