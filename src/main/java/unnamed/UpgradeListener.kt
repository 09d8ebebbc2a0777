/*
 * Upgrade callback that calls notifyStateChanged on its AppUpgradeItem for the given fragment on
 * each onBackground event, and ignores onForeground.
 */
package unnamed

import androidx.annotation.WorkerThread

/**
 * [UpgradeStateCallback] for application upgrade events of [AppUpgradeItem].
 *
 */
class UpgradeListener : UpgradeStateCallback {
    private val setting: AppUpgradeItem
    private val fragment: BaseFragment

    constructor(setting: AppUpgradeItem, fragment: BaseFragment) {
        this.setting = setting
        this.fragment = fragment
    }

    @WorkerThread
    override fun onBackground() {
        setting.notifyStateChanged(fragment)
    }

    @WorkerThread
    override fun onForeground() {}
}
