/*
 * Defines the Settings tab entry and keeps its label current by re-sending it to the
 * ActionListener from several callbacks. The label is a single space while unnamed.needsUpgrade is
 * true and null otherwise, and it is re-read each time it is sent. Configuration changes notify
 * only when StoreUtils reports new store packages, while completed operations, results and moving
 * to the background always notify.
 */
package sg.caltevia.tpg4gvoice.settings.ui

import android.content.Context
import androidx.annotation.WorkerThread
import com.dortatra.wcl.Configuration
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import unnamed.TabItem
import unnamed.OperationCallback
import androidx.annotation.Keep
import unnamed.StoreUtils
import unnamed.UpgradeStateCallback
import unnamed.AccountChangedCallback

@Keep
class SettingsItem @Keep constructor(@JvmField val itemId: Int, @JvmField val listener: TabItem.ActionListener) : TabItem, UpgradeStateCallback, AccountChangedCallback, ConfigurationCache.ConfigChangeListener, OperationCallback {

    override fun onConfigChanged(config: Configuration, b: Boolean) {

        if (StoreUtils.hasNewStorePackages()) {
            listener.onActionWithArgument(this, label)
        }
    }

    override fun isAvailable(context: Context): Boolean {
        return super.isAvailable(context)
    }

    override fun onCompleted(b: Boolean) {

        listener.onActionWithArgument(this, label)
    }

    override val id: Int
        get() = itemId

    override val name: Int
        get() = R.string.setting_title

    override val icon: Int
        get() = AttributeManager.INSTANCE.getResourceId(R.attr.vector_menu_settings)

    override val description: String
        get() = "Settings"

    /**
     * A one-space string rather than empty text stands for the upgrade case, and null means no
     * label.
     */
    override val label: String?
        get() = if (unnamed.needsUpgrade) " " else null

    @WorkerThread
    override fun onBackground() {
        listener.onActionWithArgument(this, label)
    }

    /**
     * Nothing is sent when coming to the foreground, nor on start or stop.
     */
    @WorkerThread
    override fun onForeground() {

    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun onResult(successful: Boolean, mostRecentNewChatbotServiceId: String) {
        listener.onActionWithArgument(this, label)
    }
}
