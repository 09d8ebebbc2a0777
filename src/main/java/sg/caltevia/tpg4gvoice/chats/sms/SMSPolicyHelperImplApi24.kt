/*
 * Caches whether the app is the default SMS app and keeps listeners in step. The first isGranted
 * call queries the value once. Later results arrive through setState and either refresh listeners
 * or update the cache and the highlight state. Subclasses change the query by overriding
 * queryDefaultSmsApp.
 */
package sg.caltevia.tpg4gvoice.chats.sms

import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import java.util.concurrent.CopyOnWriteArrayList

import unnamed.LogHelper
import unnamed.DebugLog
import androidx.annotation.Keep
import unnamed.ToggleListener2

@Keep
@RequiresApi(Build.VERSION_CODES.N)
open class SMSPolicyHelperImplApi24 @JvmOverloads constructor(tag: String = "SMSPolicyHelperImplApi24") :
    SMSPolicyHelperImplApi23(tag) {

    val listeners = CopyOnWriteArrayList<ToggleListener2>()

    @Volatile
    private var defaultSmsApp = false

    @Volatile
    private var cacheStale = true

    override fun isGranted(context: Context): Boolean {
        if (cacheStale) {
            cacheStale = false

            defaultSmsApp = queryDefaultSmsApp(context)
            LogHelper.log("isDefaultSMSApp=", defaultSmsApp, tag, "initCachedValues")
        }

        return defaultSmsApp
    }

    override fun setState(result: Boolean, broadcastEvent: Boolean) {
        DebugLog.debugWithFlag(StringBuilder().append("result=").append(result).append(", isDefaultSMSApp=")
                .append(defaultSmsApp).append(", isBroadcastEvent="),
            broadcastEvent, tag, "processDefaultSMSAppRequestResult")

        // A false result that did not come from a broadcast only refreshes listeners and leaves
        // the cache unchanged. Any other result updates the cache and notifies listeners only when
        // it differs. For example, a broadcast false while the cache holds true sets false and
        // calls setHighlighted(false).
        if (!result && !broadcastEvent) {
            for (u in listeners) {
                u.onRefresh()
            }
        } else if (defaultSmsApp != result) {
            defaultSmsApp = result
            for (u in listeners) {
                u.setHighlighted(result)
            }
        }
    }

    open fun queryDefaultSmsApp(context: Context): Boolean {
        return super.isGranted(context)
    }

}
