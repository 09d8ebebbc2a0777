/*
 * Puts a store entry in the bottom bar and tells its listener whenever the account or the store
 * configuration changes. start adds the item to the store manager's account listeners and to the
 * configuration cache listeners, and stop removes it from both, so the two calls must be paired.
 * isAvailable reports a bottom-bar screen event on each call. On tablets it also opens the store
 * activity and returns true; on other devices it returns false.
 */
package sg.caltevia.tpg4gvoice.store

import android.content.Context
import com.dortatra.wcl.Configuration
import com.calmetra.storelib.StoreManager
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import unnamed.TabItem
import unnamed.AnalyticsEvents
import androidx.annotation.Keep
import unnamed.SharedHelperHolder
import unnamed.StoreUtils
import unnamed.AccountChangedCallback

@Keep
class StoreItem @Keep constructor(val storeId: Int, val listener: TabItem.ActionListener) : TabItem, AccountChangedCallback, ConfigurationCache.ConfigChangeListener {

    /**
     * The listener is told only when StoreUtils reports new store packages; isReset is ignored.
     */
    override fun onConfigChanged(configuration: Configuration, isReset: Boolean) {
        if (StoreUtils.hasNewStorePackages()) {
            listener.onActionWithArgument(this,null)
        }
    }

    override fun start() {
        StoreManager.getInstance().accountListeners.add(this)
        ConfigurationCache.INSTANCE.listeners.add(this)
    }

    override fun stop() {
        StoreManager.getInstance().accountListeners.remove(this)
        ConfigurationCache.INSTANCE.listeners.remove(this)
    }

    override val name: Int
        get() = R.string.Store

    override val icon: Int
        get() = AttributeManager.INSTANCE.getResourceId(R.attr.store)

    override val id: Int
        get() = storeId

    override val label: String?
        get() = null

    override val description: String
        get() = "Store"

    /**
     * The analytics report goes out before the device check, so it is sent even when this returns
     * false.
     */
    override fun isAvailable(context: Context): Boolean {
        AnalyticsManager.getInstance().report(AnalyticsEvents.trackScreen("bottom-bar"))

        if (DeviceUtils.isTablet()) {
            val intent = SharedHelperHolder.getHelper().createStoreIntent(context)
            context.startActivity(intent)
        } else return false

        return true
    }

    /**
     * The listener is notified whether or not the account operation succeeded.
     */
    override fun onCompleted(bSuccess: Boolean) {
        listener.onActionWithArgument(this, null)
    }
}
