package unnamed

import com.dortatra.wcl.api.PresenceAPI
import java.net.URL
import java.util.ArrayList
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

// kind tells which request the shared callbacks answer; target is the owner of that request
class CallbackRouter2 private constructor(
    val kind: Int,
    val target: Any
) : UrlCallback, NextActionListener, PresenceAPI.PresenceDataListCallback {

    /** The speaker state a native audio route request ended in. */
    constructor(listener: SpeakerStateListener) : this(0, listener)

    /** The links manager's fetch of link previews (LoadLinksWork's results). */
    constructor(manager: LinksManagerApi) : this(1, manager)

    /** The MSISDN screen's number field (kind 2). */
    constructor(activity: ProvisioningActivity) : this(2, activity)

    /** The presence manager's batched retrieve of the peers' presence data (kind 3). */
    constructor(manager: PresenceManager2) : this(3, manager)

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

    /** kind 2: a complete number goes on as the screen's Next button does (ClickDispatcher4 kind 19). */
    override fun onNextAction() {
        (target as ProvisioningActivity).validateMsisdn()
    }

    /** kind 3: the retrieved list is applied on the manager's strand, as pushed updates are. */
    override fun onPresenceDataList(list: ArrayList<*>?) {
        val manager = target as PresenceManager2
        UiLog.debug(manager.name, "retrievePresenceDataList.onPresenceDataList", "size=" + (list?.size ?: 0))
        if (list == null) {
            return
        }
        val taskBuilder = WmcTask.Builder(manager.name + ".onPresenceDataList")
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate(manager.name))
        taskBuilder.setRunnable(RunnableDispatcher(manager, list))
        ThreadManager.execute2(taskBuilder.build())
    }
}
