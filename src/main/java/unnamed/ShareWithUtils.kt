package unnamed

import android.app.Activity
import android.os.Bundle
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI

/**
 * What the share screens do with the chosen targets: a location is sent to one target as a chat
 * location, a single group chat target is told apart from peers, and the share screen closes
 * once the share is handed on.
 */
object ShareWithUtils {

    /** Closes the share screen when [finish] is set. */
    @JvmStatic
    fun finishShare(activity: Activity, finish: Boolean) {
        if (finish) {
            activity.finish()
        }
    }

    /** True when the targets are one group chat. */
    @JvmStatic
    fun isGroupChat(uris: Array<URI>): Boolean {
        return uris.size == 1 && GroupChatUtils.isGroupChatURI(uris[0])
    }

    /**
     * True when a chatbot card may not go to these targets: it is shared only into a one-to-one
     * chat (chat type 1) with a single target, never to a group, a broadcast or an MMS.
     */
    @JvmStatic
    fun isChatbotShareRestricted(chatType: Int, targets: List<URI>): Boolean {
        return chatType != 1 || targets.size != 1
    }

    /** Sends the location of [locationBundle] (LocationUtils' bundle) to [uri]. */
    @JvmStatic
    fun sendLocation(uri: URI, locationBundle: Bundle) {
        UiLog.trace("ShareWithUtils", "sendLocation", "sending location to $uri")
        LocationUtils.sendLocationFromBundle(uri, locationBundle, LocationCheckMode.CHECK_DEFAULT)
    }
}
