/*
 * Forwards a group chat info result to one of two targets. The constructor that ran sets mode and
 * stores the object in target. onGroupChatInfo casts target back according to mode and then calls
 * the callback or posts work to the fragment.
 */
package unnamed

class ResultCallbackAdapter : GroupChatInfoListener {
    // 0 forwards to a callback, otherwise to a fragment
    val mode: Int
    val target: Any

    constructor(callback: PeerResultCallback<GroupChatInfoWrapper?>) {
        mode = 0
        target = callback
    }

    constructor(fragment: ImageShareFragment) {
        mode = 1
        target = fragment
    }

    override fun onGroupChatInfo(info: GroupChatInfoWrapper?) {
        when (mode) {
            0 -> {
                val callback = target as PeerResultCallback<GroupChatInfoWrapper?>
                // With a callback target a null result is dropped without logging, and the
                // callback is never called.
                info?.let {
                    callback.onResult(it)
                }
            }
            else -> {
                val fragment = target as ImageShareFragment
                if (info == null) {
                    UiLog.error(fragment.logTag, "subscribeEvents.getGroupChatInfo", "Invalid group chat info!")
                    return
                }
                // The fragment's work runs on the UI thread through ActionRunnable18, while a null
                // result is logged as an error and goes no further.
                fragment.runOnUiThread(ActionRunnable18(fragment, info))
            }
        }
    }
}
