/*
 * Queries the junk-message content provider's status URI for the "ready" column and passes the
 * first row's integer to JunkMessagesManager. If the cursor is null or empty, the problem is
 * logged and the state stays 0, so setContentProviderState runs on every path.
 */
package unnamed

import android.content.Context
import unnamed.UiLog.error

import com.dortatra.wcl.COMLibApp

import sg.caltevia.tpg4gvoice.WmcApplication

internal object JunkProviderStateTask : Runnable {
    
    override fun run() {
        val cursor = queryResolver(JunkMessagesManager.statusUri, arrayOf("ready"), "", null)

        var status = 0
        if (cursor == null) {
            error("JunkMessagesManager", "getJunkContentProviderState", "Cursor is NULL")
        } else if (!cursor.moveToFirst()) {
            // The cursor is closed before logging so that an empty result does not leave it open.
            cursor.close()
            error("JunkMessagesManager", "getJunkContentProviderState", "Cursor is empty")
        } else {
            status = cursor.getInt(0)
            cursor.close()
            if (status != 0) {
                // Both values are read but not used further
                WmcApplication.initialized
                val context: Context = COMLibApp.getContext()
            }
            LogUtils.logWithPrefix("ContentProvider status: ", status, "JunkMessagesManager", "getJunkContentProviderState")
        }
        // The status is still 0 here when the cursor was null or empty.
        JunkMessagesManager.setContentProviderState(status)
    }
}
