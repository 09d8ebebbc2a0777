package unnamed

import android.content.Context
import android.content.Intent

/**
 * A broadcast that NotificationBroadcastReceiver holds back while the notification restore runs,
 * with the context it arrived with, so that it can be handled the same way once the restore ends.
 */
class DeferredReceive(@JvmField val context: Context?, @JvmField val intent: Intent)
