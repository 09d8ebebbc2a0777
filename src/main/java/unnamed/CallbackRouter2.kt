package unnamed

import java.net.URL
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData

// kind tells which request the shared callbacks answer; target is the owner of that request
class CallbackRouter2 private constructor(
    val kind: Int,
    val target: Any
) : UrlCallback {

    /** The speaker state a native audio route request ended in. */
    constructor(listener: SpeakerStateListener) : this(0, listener)

    /** The links manager's fetch of link previews (LoadLinksWork's results). */
    constructor(manager: LinksManagerApi) : this(1, manager)

    fun forwardSpeakerState(isOn: Boolean) {
        (target as SpeakerStateListener).onSpeakerStateChanged(isOn)
    }

    /** kind 1: a fetched page becomes the link's preview; without details the fetch failed. */
    override fun onUrlResult(url: URL, chatDetails: ChatDetails?, contentHash: Int) {
        val manager = target as LinksManagerApi
        if (chatDetails == null) {
            manager.notifyLinkFailed(url, contentHash)
        } else {
            manager.notifyLinkLoaded(url, LinkData(url, chatDetails))
        }
    }
}
