/*
 * Routes callbacks from many app and library interfaces to one owner object per instance. Each
 * public constructor stores its argument as mTarget and fixes a type tag. Most callbacks cast
 * mTarget to the owner they serve and pass the event on, usually by logging, posting to the UI
 * thread or queuing a WmcTask on ThreadManager. Only execute, onEntryRevocationStateChanged and
 * onChatLoaded read the tag to choose between two owners. The rest assume one owner type, so an
 * instance must be registered only for callbacks that match its target, or the cast throws
 * ClassCastException.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.Location
import com.dortatra.wcl.Place
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.GeolocationAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.NABAPI
import com.dortatra.wcl.api.report.ReportGenericData
import java.util.ArrayList
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.components.slidingpanel.SlidingPanel
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl

/**
 * Single callback object shared by many owners; the constructor used decides the target and its type tag.
 */
class ObjectCallbackHandler private constructor(data: Any, tag: Int) : ResizeProcessor.Callback, Task2,
    CallAPI.CallActionCallback, NestedScrollView.OnScrollChangeListener, HistoryAPI.DeleteHistoryCallback,
    RemoteContactsCallback, BroadcastAPI.MessageCallback, SizeChangeListener,
    BroadcastAPI.EventEntryRevocationStateChangedCallback, ContactPhotoLoadedCallback, FragmentProvider,
    ChatListLoadedListener, ViewClickListener, ContentShareManager.ContentShareListener, ProgressResponseBody.ProgressListener,
    com.google.android.gms.tasks.OnCompleteListener<android.location.Location>, GeolocationAPI.PlaceUpdateCallback, HistoryAPI.ChatLoadedCallback,
    NABAPI.ServiceSwitchCallback, SearchView.OnCloseListener, InvalidFilesAction {
    /**
     * The owner passed to the constructor. It is never reassigned. For tag 22 it is the monitor
     * object that onDurationElapsed notifies.
     */
    @JvmField
    val mTarget: Any = data

    /** Type tag of the target; selects the branch in callbacks that serve more than one owner. */
    @JvmField
    val mObjectTypeTag: Int

    /**
     * Set once here from the private constructor. Each public constructor passes a fixed value:
     * for example, a GroupChatDetailsFragment gives 12 and a BroadcastChatRevokeHandler gives 8.
     */
    init {
        mObjectTypeTag = tag
    }

    constructor(intent: Intent) : this(intent, 10)

    constructor(fragment: MediaExchangePreviewFragment) : this(fragment, 19)

    constructor(uri: URI) : this(uri, 14)

    constructor(finder: CurrentLocationFinder) : this(finder, 16)

    constructor(fragment: MediaExchangeFragment) : this(fragment, 18)

    /**
     * This is the catch-all overload. Kotlin picks the most specific constructor, so this one (tag
     * 22) only receives arguments that match none of the typed overloads, such as the lock object
     * waited on during thumbnail loading.
     */
    constructor(lock: Any) : this(lock, 22)

    constructor(listener: GroupChatInfoListener) : this(listener, 6)

    constructor(fragment: BroadcastRevokeFragment) : this(fragment, 9)

    constructor(fragment: SettingsListFragment) : this(fragment, 20)

    constructor(handler: IPCallHandler) : this(handler, 2)

    constructor(activity: TabNavActivity) : this(activity, 1)

    constructor(fragment: PostCallFragment) : this(fragment, 3)

    constructor(fragment: CallsLogFragment) : this(fragment, 4)

    constructor(panel: SlidingPanel) : this(panel, 13)

    constructor(viewModel: LocationViewModel) : this(viewModel, 17)

    constructor(processor: PreProcessorParams) : this(processor, 15)

    constructor(handler: BroadcastChatRevokeHandler) : this(handler, 8)

    constructor(fragment: GroupChatDetailsFragment) : this(fragment, 12)

    constructor(screen: MessagesScreen) : this(screen, 0)

    constructor(screen: CallsScreen) : this(screen, 5)

    constructor(fragment: SearchableListFragment<*>) : this(fragment, 21)

    /**
     * Tag 12 hands off to onActionSelected. Any other tag is treated as a PreProcessorParams (tag
     * 15), and a TaskRunnable for it is queued on ThreadManager rather than run on the calling
     * thread.
     */
    override fun execute() {
        when (mObjectTypeTag) {
            // The group chat details' "show us on map" row runs this callback as its action.
            12 -> onActionSelected()
            else -> {
                val target = mTarget as PreProcessorParams
                val builder = WmcTask.Builder("PreProcessor" + ".processResizeOptions.1")
                builder.setRunnable(TaskRunnable(target))
                ThreadManager.execute(builder.build())
            }
        }
    }

    /**
     * Queries the geolocation API for the group chat's own-location entries only when the fragment
     * has a chat uri and shouldShowOnMap agrees. The reply arrives asynchronously through a
     * CallbackRouter wrapping the same fragment. Otherwise it only logs; for example, a null
     * chatUri is appended as "uri=[null]".
     */
    fun onActionSelected() {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as GroupChatDetailsFragment
                if (target.chatUri != null && target.shouldShowOnMap()) {
                    UiLog.debug(target.logTag, "doShowUsOnMapAction", "Show us on map selected")
                    COMLibApp.comLibInstance().apis().geolocation()
                        .listLastLocationsGroupChat(
                            CallbackRouter(target), target.chatUri,
                            Location.LocationType.LOC_OWN_LOCATION, 86400
                        )
                } else {
                    UiLog.debug(
                        target.logTag, "doShowUsOnMapAction",
                        StringBuilderFactory.of("Show us on map isn't available for uri=[").append(target.chatUri)
                            .append("]").toString()
                    )
                }
            }
        }
    }

    /**
     * Width and height are ignored. The slider animation starts from the panel's current height as
     * a float, which reads 0 before the panel is laid out.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as SlidingPanel
                target.animateSlider(target.panel.height.toFloat(), -1.0f, 0)
            }
        }
    }

    /**
     * requestInProgress is cleared on every result, whether it failed or not. The dialog is posted
     * only for a successful result with no contacts: success=true, count=0 shows it, while
     * success=true, count=3 or success=false shows nothing.
     */
    override fun onResult(success: Boolean, count: Int) {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as TabNavActivity
                target.requestInProgress = false
                if (success && count <= 0) {
                    // No remote contacts: the NAB-disabled-on-primary dialog (ActionRunnable10).
                    target.runOnUiThread(ActionRunnable10(target))
                }
            }
        }
    }

    // Wakes the thread that waits on the lock for the thumbnail load.
    override fun onDurationElapsed(loadedId: Long) {
        when (mObjectTypeTag) {
            else -> {
                val lock = mTarget
                UiLog.info("ContactUtils", "loadContactThumbnail.getContactThumbnail", "Load complete, unlocking thread execution")
                // notify must be called while holding the lock's monitor, or the JVM throws
                // IllegalMonitorStateException. It wakes one thread waiting on that same object,
                // and loadedId is not used.
                synchronized(lock) {
                    (lock as java.lang.Object).notify()
                }
            }
        }
    }

    override fun onComplete() {
        when (mObjectTypeTag) {
            else -> {
                // With tag 14 the target is the peer's uri, which is passed unchanged to
                // startVideoShare2.
                val target = mTarget as URI
                // The other content shares with the peer are closed: the video share to it starts
                // now, as UiCallbackDispatcher.onComplete does for an accepted share.
                (ContentShareManager.getInstance() as ContentShareManagerImpl).startVideoShare2(target)
            }
        }
    }

    /**
     * Ignores the tag and expects an Intent target (tag 10). A new ScheduleMessageEditFragment is
     * created on every call and configured from that intent before it is returned, so each caller
     * gets its own instance.
     */
    override fun getFragment(): Fragment {
        val target = mTarget as Intent
        val fragment: BaseFragment = ScheduleMessageEditFragment()
        fragment.handleIntent(target)
        return fragment
    }

    override fun onEntryRevocationStateChanged(broadcastUri: URI, messageId: Int, participantUri: URI, revoked: Boolean) {
        when (mObjectTypeTag) {
            // For tag 8 the work is queued instead of being done on the callback thread. It runs
            // as a WmcTask with priority 6, a strand keyed by the handler's name, and constraints
            // checked by an OptionalValueChecker over the handler.
            8 -> {
                val target = mTarget as BroadcastChatRevokeHandler
                UiLog.debug(
                    "BroadcastChatRevokeHandler", "subscribe.subscribeEventMessageRevocationStateChanged",
                    UriLogBuilder.appendUriParams(
                        StringBuilder().append("onMessageEntryReadyToRevoke. message id=").append(messageId)
                            .append(" broadcast uri=").append(broadcastUri).append(" participant="),
                        participantUri, " revoke state=", revoked
                    )
                )
                val builder = WmcTask.Builder("BroadcastChatRevokeHandler" + ".subscribe.onEntryRevocationStateChanged.1")
                builder.priority = 6
                builder.setStrand(ObfuscatedCacheKey.getOrCreate("BroadcastChatRevokeHandler"))
                builder.setConstraints(OptionalValueChecker(target))
                builder.setRunnable(EntryRevocationTask(target, broadcastUri, messageId, participantUri, revoked, 0))
                ThreadManager.execute(WmcTask(builder))
            }
            else -> {
                // For any other tag, the BroadcastRevokeFragment logs the change and posts a
                // RevokeEntryUpdater for that participant and message to the UI thread.
                val target = mTarget as BroadcastRevokeFragment
                UiLog.info(
                    target.logTag, "getMessageRevocationStateChangedCallback",
                    UriLogBuilder.appendUriParams(
                        MessageBuilder.buildMessage("broadcastUri = ", broadcastUri, " messageId: ", messageId, " participantURI: "),
                        participantUri, " revoke:", revoked
                    )
                )
                target.runOnUiThread(RevokeEntryUpdater(target, participantUri, messageId, revoked, 0))
            }
        }
    }

    override fun onServiceAvailabilityChanged(enabled: Boolean) {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as SettingsListFragment
                val nabManager = ContactSyncHelper.INSTANCE
                // The analytics event is reported before the branches, so every availability
                // change is recorded, with state "yes" when enabled and "no" otherwise.
                val data: ReportGenericData = AnalyticsEvents.createEvent("ux-setting-start-using-nab")
                data.addPayload("state", if (enabled) "yes" else "no")
                AnalyticsManager.getInstance().report(data)
                LogHelper.log("onSettingEnabled.onServiceAvailabilityChanged. state=", enabled, target.logTag, "enableNab.enableService")
                // The progress dialog is dismissed on failure and in mode 1. On failure the
                // outcome is only logged; in mode 1 the NAB contact list is fetched (its result
                // goes to CallbackDispatcher2, enableNabMode1). Otherwise the NAB data source is
                // stored before asking whether remote contacts exist (CallbackAdapter2,
                // enableNabMode2, which resets the data source on failure).
                if (!enabled) {
                    dismissDialogs(target, "sg.caltevia.tpg4gvoice.SETTINGS_ENABLE_NAB_SERVICE")
                    UiLog.error(target.logTag, "enableNab.enableService", "onSettingEnabled.onServiceAvailabilityChanged. Operation failed")
                } else if (unnamed.currentDataSource == PlatformMode.NAB_MODE_1) {
                    dismissDialogs(target, "sg.caltevia.tpg4gvoice.SETTINGS_ENABLE_NAB_SERVICE")
                    nabManager.requestContacts(CallbackDispatcher2(target), false)
                } else {
                    unnamed.storeContactsDataSource()
                    nabManager.requestContacts(CallbackAdapter2(target), true)
                }
            }
        }
    }

    /**
     * Returning true tells SearchView that the listener handled the close, so its default clearing
     * of the query is skipped. The hosting activity is finished instead, and activity!! throws if
     * the fragment is no longer attached.
     */
    override fun onClose(): Boolean {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as SearchableListFragment<*>
                target.activity!!.finish()
                return true
            }
        }
    }

    /**
     * The call is looked up by the uri the callback reports. Its hold state is updated with 0, and
     * the resulting event goes to the calls manager.
     */
    override fun onCallAction(uri: URI, success: Boolean) {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as IPCallHandler
                UiLog.debug("IPCallHandler", "unHoldCall.unholdCall", "UnHold call with uri " + uri + ". Success " + success)
                // The trailing false marks this as an unhold result (the hold twin passes true);
                // success is passed through unchanged.
                val event = target.updateHoldOperationState(target.findCallByUri(uri), 0)
                (target.callConfig as CallsManagerImpl).onCallConnected(event, false, success)
            }
        }
    }

    /**
     * The cached location is used only when the task succeeded and returned one. A failed task or
     * a null result leaves onLocationFound uncalled and logs nothing.
     */
    override fun onComplete(task: com.google.android.gms.tasks.Task<android.location.Location>) {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as CurrentLocationFinder
                val location = if (task.isSuccessful) task.result as android.location.Location? else null
                if (location != null) {
                    UiLog.debug("CurrentLocationFinder", "onConnected.addOnCompleteListener", "Returning last location cached.")
                    target.onLocationFound(location)
                }
            }
        }
    }

    /**
     * Has no tag switch and always casts to CallsLogFragment (tag 4). A failure is only logged; on
     * success a CallsLogRunnable is posted to the UI thread.
     */
    override fun onDeleteHistory(success: Boolean) {
        val target = mTarget as CallsLogFragment
        if (!success) {
            UiLog.error(target.logTag, "deleteAllEntries.deleteAllCalls", "Unable to delete the entire calls list.")
        } else {
            target.runOnUiThread(CallsLogRunnable(target, -1, 0))
        }
    }

    /**
     * The clicked view v is not read, so the same intent starts whichever view carries this
     * listener.
     */
    override fun onClick(v: View) {
        when (mObjectTypeTag) {
            else -> {
                val target = mTarget as SettingsFragment2
                // The screen belongs to the ongoing call: a tap returns to its call screen.
                target.startActivity(SharedHelperHolder.getHelper().createOngoingCallIntent())
            }
        }
    }

    /**
     * Elevation depends only on the vertical offset: scrollY=0 keeps the toolbar flat and
     * scrollY=12 raises it. A null toolbar is skipped.
     */
    override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (mObjectTypeTag) {
            else -> {
                val toolbar: CustomToolbar? = (mTarget as PostCallFragment).toolbar
                if (toolbar != null) {
                    toolbar.setElevation(scrollY > 0)
                }
            }
        }
    }

    override fun onChatLoaded(list: MutableList<HistoryEntry>?) {
        when (mObjectTypeTag) {
            // Tag 18 moves chat handling off the callback thread. Every other tag shows the chat
            // directly in a MediaExchangePreviewFragment.
            18 -> {
                val target = mTarget as MediaExchangeFragment
                val builder = WmcTask.Builder(target.logTag + ".loadChat.onChatLoaded")
                builder.setRunnable(HistoryEntriesTask2(target, list, 3))
                ThreadManager.execute(WmcTask(builder))
            }
            else -> {
                // The list may be null and is passed on unchanged.
                val target = mTarget as MediaExchangePreviewFragment
                target.processEntries(list)
            }
        }
    }

    override fun onChatListLoaded(list: MutableList<HistoryChatListEntry>) {
        val target = mTarget as SearchController
        // A fresh ArrayList is built, so historyEntries is a separate list from the one passed in.
        target.historyEntries = ArrayList(list)
        // Runs after the copy is stored, so the pending request sees the new entries.
        target.processCurrentRequestAsync()
    }

    /**
     * Has no tag switch. The target listener is handed to GroupChatInfoCache together with the uri
     * from the message.
     */
    override fun onMessage(message: GroupChatMessage) {
        val target = mTarget as GroupChatInfoListener
        UiLog.debug(
            "ChatControllerUtils", "startBroadcastChat.onConvertAllUriSchemaReady.sendMessage",
            StringBuilderFactory.of("Started sms broadcast, id=").append(message.groupChatId).append("; uri=")
                .append(message.groupChatURI).toString()
        )
        // Once the broadcast has started, its chat info is loaded by the uri the message carries.
        GroupChatInfoCache.getInstance().getGroupChatInfo2(message.groupChatURI, target)
    }

    /**
     * The place argument is not read. Markers are refreshed first, and then the focus value is
     * posted.
     */
    override fun onPlaceUpdate(place: Place?) {
        val target = mTarget as LocationViewModel
        target.refreshMarkers()
        // postValue can be called off the main thread. 1: the focused place is now one of the
        // saved places.
        target.focusedLiveData.postValue(1)
    }
}
