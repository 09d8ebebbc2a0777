/*
 * Bundles many unrelated asynchronous callbacks into one class. Each constructor stores a fixed
 * kind number and two captured objects, and each interface method casts those objects back to the
 * types its constructor took. Only onSizeChanged, onChatLoaded and onDeleteHistory branch on kind,
 * because several constructors feed the same interface. The other methods cast without checking
 * kind, so reaching one through an object built for another pairing throws ClassCastException.
 * Results from the history, broadcast, contact, location and camera APIs are mostly forwarded to a
 * background task started with ThreadManager.execute2, or to a runnable posted with runOnUiThread
 * on the captured fragment. The two captured references are vals, so nothing else is shared or
 * changed between calls.
 */
package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.airbnb.lottie.R
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.Place
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.GeolocationAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.NABAPI
import com.calmetra.libs.notifications.callbacks.IValidator
import com.calmetra.wmc.uicomponents.font.FontTextView
import java.util.Objects
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.components.InterceptTouchFrameLayout
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoRecorder
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.StringFormatter

// Shared callback; [kind] selects which captured pair [first]/[second] a callback works on
class SwitchableCallback private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : BroadcastAPI.LoadEntriesListCallback, HistoryAPI.RevokedEntriesCallback, HistoryAPI.ChatLoadedCallback, SizeChangeListener, TouchListener, HistoryAPI.DraftMessageLoadedCallback, HistoryAPI.DeleteHistoryCallback, NameListener, FragmentEventHandler, HistoryAPI.EntryOffsetCallback, NullableResultCallback, BroadcastAPI.LoadGroupCallback, ContactPhotoLoadedCallback, LookupCallback, ViewClickListener, NABAPI.HasRemoteContactsCallback, OnToggleListener, GeolocationAPI.PlaceUpdateCallback, GoogleMap.OnMarkerClickListener, RecordStartCallback, ChangeObserver {
    /**
     * Kind 29 pairs a content view with its overlay sheet. onSizeChanged sends every kind other
     * than 5 and 3 to its else branch, which casts to exactly these two types.
     */
    constructor(touchOutsideView: View, fragment: OverlaySheetFragment) : this(29, touchOutsideView, fragment)

    /**
     * Kind 26 goes to the else branch of onDeleteHistory, which reports the result of deleting
     * this single history entry.
     */
    constructor(o: MediaExchangePreviewFragment, b: HistoryID) : this(26, o, b)

    /**
     * Kind 14 is used by onDurationElapsed, which loads the contact photo at this image size.
     */
    constructor(o: ContactEditorFragment, b: ImageSize) : this(14, o, b)

    /**
     * Kind 12 is used by onGroupLoaded, which later casts this callback to CallbackDispatcher, so
     * it must be one.
     */
    constructor(o: SingleChatComposerFragment, b: ChatComposerFragment.Callback) : this(12, o, b)

    /**
     * Kind 11 is used by onResult(String?). Its cast to List<URI> checks only that the object is a
     * List; element types are checked only when elements are read.
     */
    constructor(o: SingleChatComposerFragment, b: List<*>) : this(11, o, b)

    /**
     * Kind 23 is used by onMarkerClick, which reads the current zoom from this map.
     */
    constructor(o: LocationFragment, b: GoogleMap) : this(23, o, b)

    /**
     * Kind 28 goes to the else branch of onChatLoaded, which looks up a NotificationContext in
     * this map by each entry's HistoryID.
     */
    constructor(o: NotificationRestoreHandler, b: Map<*, *>) : this(28, o, b)

    /**
     * Kind 1 is used by onRevokedEntriesLoaded.
     */
    constructor(o: SingleChatRevokeHandler, b: URI) : this(1, o, b)

    /**
     * Kind 18 is used by onHasRemoteContacts.
     */
    constructor(o: ContactSyncHelper, b: RemoteContactsCallback) : this(18, o, b)

    /**
     * Kind 10 is used by onEntryOffset.
     */
    constructor(o: ChatListEntryBase, b: ChatListBaseFragment) : this(10, o, b)

    constructor(o: List<*>, b: ContactListCallback) : this(20, o, b)

    /**
     * Kind 2 is used by onChatLoaded, which looks up message, file and location data in the maps
     * of these revoke entries by entry id.
     */
    constructor(o: BroadcastRevokeFragment, b: RevokeEntries) : this(2, o, b)

    /**
     * Kind 8 is used by onNameChanged.
     */
    constructor(o: TopicInputFormFragment, b: FontTextView) : this(8, o, b)

    /**
     * Kind 3 is used by onSizeChanged, which restores the drag state saved under "current_state"
     * in this bundle.
     */
    constructor(o: DraggableContentHelper, b: Bundle) : this(3, o, b)

    /**
     * Kind 19 is used by onToggled.
     */
    constructor(o: FastContactsDiscoveryFragment, b: CheckBox) : this(19, o, b)

    /**
     * Kind 27 is used by onChatLoaded, which builds the notification's history text and passes the
     * validator to the notification controller.
     */
    constructor(o: ChatNotification, b: IValidator) : this(27, o, b)

    /**
     * Kind 15 is used by onContactLoaded.
     */
    constructor(o: GenericContactListActionReceiver, b: GenericContactListActionReceiver.ContactCallback) : this(15, o, b)

    constructor(o: ContactProfileFragment, b: Map.Entry<*, *>) : this(25, o, b)

    /**
     * Kind 17 is used by onChatLoaded, which formats the loaded entries and sends them as a
     * report.
     */
    constructor(o: ReportContactTask, b: BackgroundCallbacks) : this(17, o, b)

    /**
     * Kind 7 is used by onDeleteHistory. The list is cast there but not read.
     */
    constructor(o: BaseChatFragment, b: List<*>) : this(7, o, b)

    /**
     * Kind 6 is used by onDraftMessageLoaded.
     */
    constructor(o: BaseChatFragment, b: ChatInputFragment) : this(6, o, b)

    /**
     * Kind 21 is used by onPlaceUpdate, which removes this captured place from the model's list.
     */
    constructor(o: LocationViewModel, b: Place) : this(21, o, b)

    /**
     * Kind 22 is used by onSearchResults, which pairs this query string with the predictions it
     * produced.
     */
    constructor(o: LocationViewModel, b: String) : this(22, o, b)

    /**
     * Kind 13 is used by onChatLoaded for a click on a call separator.
     */
    constructor(o: CallSeparatorItem, b: Call) : this(13, o, b)

    /**
     * Kind 4 is used by onTouch.
     */
    constructor(o: ShareFragment, b: InterceptTouchFrameLayout) : this(4, o, b)

    /**
     * Kind 0 is used by onEntriesList.
     */
    constructor(o: BroadcastChatRevokeHandler, b: URI) : this(0, o, b)

    /**
     * Kind 9 is used by handle.
     */
    constructor(o: GroupChatDetailsFragment, b: Participant) : this(9, o, b)

    /**
     * Kind 5 is used by onSizeChanged, which measures the visible area of this view.
     */
    constructor(o: ShareActionFragment, b: View) : this(5, o, b)

    /**
     * Kind 0 hands the broadcast entry list for the revoked URI to a background task at priority
     * 6. The strand comes from the same "BroadcastChatRevokeHandler" key on every call, so all
     * such tasks share one strand. An OptionalValueChecker over the handler is set as the task's
     * constraint.
     */
    override fun onEntriesList(entryIDs: BroadcastAPI.EntriesList) {
        val broadcastChatRevokeHandler = first as BroadcastChatRevokeHandler
        val uri = second as URI
        val taskBuilder = WmcTask.Builder("BroadcastChatRevokeHandler.loadRevokedMessagesForUri.1")
        taskBuilder.priority = 6
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("BroadcastChatRevokeHandler"))
        taskBuilder.setConstraints(OptionalValueChecker(broadcastChatRevokeHandler))
        taskBuilder.setRunnable(DispatchRunnable9(broadcastChatRevokeHandler, entryIDs, uri))
        ThreadManager.execute2(taskBuilder.build())

    }

    /**
     * Kind 1 works like onEntriesList, with a RevokeHandlerChecker as the constraint. Here the
     * runnable receives the URI before the revoked entries, which is the reverse of the broadcast
     * case.
     */
    override fun onRevokedEntriesLoaded(revokedEntries: List<HistoryID>) {
        val singleChatRevokeHandler = first as SingleChatRevokeHandler
        val uri = second as URI
        UiLog.debug(
            "SingleChatRevokeHandler",
            "loadRevokedMessagesForUri.loadRevokedEntries",
            "uri=" + uri + " revoke entries=" + revokedEntries.size
        )
        val taskBuilder = WmcTask.Builder("SingleChatRevokeHandler.loadRevokedMessagesForUri.1")
        taskBuilder.priority = 6
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("SingleChatRevokeHandler"))
        taskBuilder.setConstraints(RevokeHandlerChecker(singleChatRevokeHandler))
        taskBuilder.setRunnable(DispatchRunnable9(singleChatRevokeHandler, uri, revokedEntries))
        ThreadManager.execute2(taskBuilder.build())
    }

    /**
     * Kind 15: the contact of a list row, looked up for GenericContactListActionReceiver.loadContact.
     * The row's callback gets it on the UI thread; with the fragment gone it is dropped.
     */
    override fun onContactLoaded(contact: Contact3?) {
        val receiver = first as GenericContactListActionReceiver
        val callback = second as GenericContactListActionReceiver.ContactCallback
        // The contact is stored on the callback before the callback is posted, so the runnable
        // reads it when it runs. A null contact is stored as well.
        callback.contact = contact
        receiver.fragment?.runOnUiThread(callback)
    }

    /**
     * Answers the start of a video recording. On failure the callback gets false at once and
     * startRecord is not called. On success the callback is not answered here; it is handed on to
     * startRecord.
     */
    override fun onResult(success: Boolean) {
        val cameraVideoRecorder = first as CameraVideoRecorder
        val bVar = second as RecordStartCallback
        if (!success) {
            UiLog.warn(
                cameraVideoRecorder.logTag,
                "startVideoRecorder.playVideoShutterSound",
                "Failed starting the record: Unknown error"
            )
            bVar.onResult(false)
        } else {
            cameraVideoRecorder.startRecord(bVar)
        }

    }

    override fun onSearchResults(rawResults: List<Prediction>) {
        val locationViewModel = first as LocationViewModel
        val query = second as String
        // The search that produced these results is over, so its cancel token is cleared before
        // the results are published.
        locationViewModel.cancelToken = null
        locationViewModel.mapTypeLiveData.postValue(TermPredictions(query, rawResults))
        // Search state 3 marks a result with predictions and 4 an empty one. For example, 5
        // predictions give 3 and an empty list gives 4.
        locationViewModel.setSearchState(if (rawResults.hasItems()) 3 else 4)
    }

    /**
     * Sets a photo only while the editor still has none, so a photo set in the meantime is not
     * overwritten. When no photo is found for the contact id, setPhoto receives null.
     */
    override fun onDurationElapsed(contactId: Long) {
        val contactEditorFragment = first as ContactEditorFragment
        val imageSize = second as ImageSize
        if (contactEditorFragment.photo == null) {
            val contactPhoto = ContactManager.getInstance().getContactPhoto(contactId, imageSize, null)
            contactEditorFragment.setPhoto(contactPhoto?.bitmap)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val fragment = first as LocationFragment
        val map = second as GoogleMap
        // The marker for the user's own position recentres the map on that position. Any other
        // marker is focused at the map's current zoom, so the zoom level does not jump.
        if (marker == fragment.currentLocationMarker) {
            fragment.goToCurrentLocation()
        } else {
            fragment.focusOnMarker(marker, map.cameraPosition.zoom, false)
        }
        // In the Google Maps API, returning true consumes the click, so the default marker
        // behaviour of moving the camera and opening the info window is skipped.
        return true
    }

    override fun onPlaceUpdate(updatedPlace: Place) {
        val locationViewModel = first as LocationViewModel
        val currentPlace = second as Place
        // Removes the place captured when this callback was built, not updatedPlace. setPlaces2
        // receives a new ArrayList copy rather than the model's own mutable list.
        locationViewModel.places.remove(currentPlace)
        locationViewModel.setPlaces2(ArrayList(locationViewModel.places))
        // 0: the focused place is no longer one of the saved places.
        locationViewModel.focusedLiveData.postValue(0)
    }

    override fun onSizeChanged(l: Int, oldSize: Int) {
        // Kind 5 sizes the share action grid, kind 3 restores a drag state, and every other kind
        // (29 as built here) handles an overlay sheet.
        when (kind) {
            (5) -> {
                val shareActionFragment = first as ShareActionFragment
                val view = second as View
                if (CompatUtils.isFragmentAlive(shareActionFragment)) {
                    // The three dimensions are the horizontal spacing, the item size and the item
                    // margin used to compute the column count below.
                    val itemHorizontalSpacing = shareActionFragment.resources.getDimensionPixelSize(2131165940)
                    val itemSize = shareActionFragment.resources.getDimensionPixelSize(2131165939)
                    val itemMargin = shareActionFragment.resources.getDimensionPixelSize(2131165941)
                    // Each column takes two spacings plus margin plus item size. For example,
                    // width 1080 with spacing 8, margin 16 and size 72 gives 1080 / (16 + 88) = 10
                    // columns.
                    val columns = l / (itemHorizontalSpacing * 2 + (itemMargin + itemSize))
                    // The !! throws if the fragment has no view, but isFragmentAlive has already
                    // passed by this point.
                    val actionMediaContainer = shareActionFragment.view!!.findViewById<View>(2131362203)
                    // The span count never exceeds the item count. With 6 items and 10 possible
                    // columns the grid uses 6 spans, so a short row is not padded with empty
                    // columns.
                    shareActionFragment.recyclerView.getLayoutManager().setSpanCount(Math.min(shareActionFragment.adapter.itemCount, columns))

                    val drawRect = Rect()
                    view.getGlobalVisibleRect(drawRect)

                    // The container keeps the reported size unless that size is at least the
                    // view's visible height. In that case it takes the keyboard height, minus the
                    // action bar height in landscape. For example, a keyboard of 800 and an action
                    // bar of 112 give 688 in landscape.
                    var height = oldSize
                    if (oldSize >= drawRect.bottom - drawRect.top) {
                        if (CoreUtils.isDevicePortrait(COMLibApp.getContext())) {
                            height = SoftKeyboardUtils.getKeyboardSize()
                        } else {
                            // The actionBarSize theme attribute is first resolved to a resource
                            // id. Its pixel size is read and subtracted in the next statement.
                            val actionBarHeight: Int = AttributeManager.INSTANCE.getResourceId(R.attr.actionBarSize)
                            height = SoftKeyboardUtils.getKeyboardSize() -
                                COMLibApp.getContext().resources.getDimensionPixelSize(actionBarHeight)
                        }
                    }
                    val layoutParams = actionMediaContainer.layoutParams
                    layoutParams.height = height
                    // The layout params are assigned back rather than only mutated, so the view
                    // sees the new height.
                    actionMediaContainer.layoutParams = layoutParams
                }

            }
            (3) -> {
                val draggableContentHelper = first as DraggableContentHelper
                val state = second as Bundle
                // A missing "current_state" counts as 0. States 0 and 1 expand and 2 collapses,
                // both without animation. State 3 re-enables the behaviour, sets the offset to
                // minOffset and sets state 3, but only when the helper is not already in state 3.
                // Any other value leaves the helper unchanged.
                when (state.getInt("current_state", 0)) {
                    0, 1 -> {
                        draggableContentHelper.expand(false)
                    }

                    2 -> {
                        draggableContentHelper.collapse(false)
                    }

                    3 -> {
                        if (draggableContentHelper.state != 3) {
                            draggableContentHelper.setBehaviorEnabled(true)
                            draggableContentHelper.setOffset(draggableContentHelper.minOffset)
                            draggableContentHelper.setState(3)
                        }
                    }
                }

            }
            else -> {
                val content = first as View
                val fragment = second as OverlaySheetFragment
                // Only when the reported size matches the content's current height is the status
                // bar colour animated to 0f.
                if (oldSize == content.height) {
                    fragment.animateStatusBarColor(0f)
                }
            }
        }
    }

    override fun onTouch(motionEvent: MotionEvent): Boolean {
        val shareFragment = first as ShareFragment
        val recyclerView = second as InterceptTouchFrameLayout

        // Without a drag helper the event is never consumed, and the method returns false.
        val draggableContentHelper: DraggableContentHelper? = shareFragment.draggableHolder as DraggableContentHelper?
        if (draggableContentHelper != null) {
            val offsetAnimator: ValueAnimator? = draggableContentHelper.offsetAnimator
            // This check comes first, so while the offset animator runs, every event, including UP
            // and CANCEL, is consumed and nested scrolling is not toggled.
            if (offsetAnimator != null && offsetAnimator.isRunning) {
                //don't dispatch the touch event if the offset animator is running
                return true
            }
            val action = motionEvent.action
            // Nested scrolling on the layout starts with ACTION_DOWN and ends with ACTION_UP or
            // ACTION_CANCEL. Other actions, such as MOVE, leave it unchanged.
            if (action == MotionEvent.ACTION_DOWN) {
                draggableContentHelper.setNestedScrolling(true, recyclerView)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                draggableContentHelper.setNestedScrolling(false, recyclerView)
            }

        }
        // Returning false lets the touch continue to the layout's normal handling.
        return false
    }

    override fun onNameChanged(name: String) {
        val newTopicFragment = first as TopicInputFormFragment
        val tvTopic = second as FontTextView
        // The string "-1" hides the topic view, and the EditText margin is then left as it is. Any
        // other name is shown as the topic text.
        if (name == (-1).toString()) {
            tvTopic.visibility = View.GONE
        } else {
            tvTopic.visibility = View.VISIBLE
            tvTopic.text = name

            // The top margin of the topic EditText is recomputed from its current line count each
            // time the name changes.
            val params = newTopicFragment.topicEditText.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = if (tvTopic.visibility == View.VISIBLE) {
                if (newTopicFragment.topicEditText.lineCount <= 3) {
                    // Topic visible and text fits in 3 lines: offset the EditText
                    WmcApplication.instance.resources.getDimensionPixelSize(2131165764)
                } else {
                    // Topic visible and text takes 4+ lines: no offset
                    0
                }
            } else {
                // Topic hidden: no offset
                0
            }
            newTopicFragment.topicEditText.layoutParams = params
        }

    }

    override fun onToggled(starred: Boolean, shouldStarContact: Boolean) {
        val com = first as FastContactsDiscoveryFragment
        val starredCheckbox = second as CheckBox
        // When shouldStarContact is false, the failure is only logged and the checkbox is left
        // unchanged. Otherwise the checkbox is set to the starred value on the UI thread.
        if(!shouldStarContact) {
            UiLog.error(
                "FastContactsDiscoveryFragment",
                "onContactStarredClicked.setContactStarred",
                "starred operation failed"
            )
        } else {
            com.runOnUiThread(DeferredAction2(starredCheckbox, starred))
        }
    }

    override fun onChatLoaded(historyEntries: List<HistoryEntry>) {
        // Kind 2 rebuilds a broadcast revoke list, 13 opens call data, 17 sends a report, 27
        // builds notification text, and any other kind (28 as built here) restores notifications.
        when (kind) {
            2 -> {
                val broadcastRevokeFragment = first as BroadcastRevokeFragment
                val revokeEntries = second as RevokeEntries
                // An empty list (or whatever isEmptyCollection treats as empty) skips building
                // items, and SwitchRunnable runs on the UI thread instead.
                if (CollectionUtils2.isEmptyCollection(historyEntries)) {
                    UiLog.debug(
                        broadcastRevokeFragment.logTag,
                        "processRevokeEntries.loadEntriesIds",
                        "History entries empty"
                    )
                    broadcastRevokeFragment.runOnUiThread(SwitchRunnable(broadcastRevokeFragment))
                } else {
                    UiLog.debug(
                        broadcastRevokeFragment.logTag,
                        "processRevokeEntries.loadEntriesIds",
                        "History entries size=" + historyEntries.size
                    )
                    val items = ArrayList<HistoryItem4<*>>()
                    val entries: List<HistoryEntry?> = historyEntries
                    // Null entries are skipped. Each remaining entry becomes at most one adapter
                    // item, in the order the entries were loaded.
                    for (entry in entries) {
                        if (entry == null) {
                            continue
                        }
                        // Type 1 (message), 2 (file) and 16384 (location) each read their data
                        // from the matching revoke map by entry id. Other types are only logged
                        // and left out of the list.
                        when (entry.historyId.entryType) {
                            1 -> items.add(
                                broadcastRevokeFragment.createMessageEntry(
                                    entry,
                                    revokeEntries.messages[entry.historyId.entryId]
                                )
                            )
                            2 -> items.add(
                                broadcastRevokeFragment.createFileEntry(
                                    entry,
                                    revokeEntries.files[entry.historyId.entryId]!!
                                )
                            )
                            16384 -> items.add(
                                broadcastRevokeFragment.createLocationEntry(
                                    entry,
                                    revokeEntries.locations[entry.historyId.entryId]
                                )
                            )
                            else -> UiLog.warn(
                                broadcastRevokeFragment.logTag,
                                "processHistoryEntries",
                                "Type not allowed, type=" + entry.historyId.entryType
                            )
                        }
                    }
                    // The adapter gets the complete list in one call, including an empty one when
                    // every entry was skipped.
                    broadcastRevokeFragment.setAdapterItems(items)
                }
            }
            13 -> {
                val callSeparatorItem = first as CallSeparatorItem
                val call = second as Call
                UiLog.debug(
                    callSeparatorItem.logTag,
                    "processCallClickEnrichedCallData.loadCallEntries",
                    "entryID= " + call.id + " | list= " + historyEntries
                )
                // The !! throws if the separator has no chat context.
                val fragment = callSeparatorItem.chatContext!!
                // Only the first loaded entry is considered, and only while the fragment is alive.
                if (CompatUtils.isFragmentAlive(fragment) && !historyEntries.isEmpty()) {
                    val entry = historyEntries[0]
                    val entryType = entry.historyId.entryType
                    // Types 8, 16 and 32 open the entry on the UI thread. Any other type, or an
                    // empty list, leaves the click unanswered.
                    if (entryType == 8 || entryType == 16 || entryType == 32) {
                        callSeparatorItem.chatContext.runOnUiThread(ActionRunnable18(callSeparatorItem, entry))
                    }
                }
            }
            17 -> {
                val reportContactTask = first as ReportContactTask
                val callbacks = second as BackgroundCallbacks
                // The report body is built from every loaded entry together with the reporting
                // number and the number being reported, then sent with the captured callbacks.
                val entriesString = HistoryEntryUtils.formatEntriesAsMime(
                    historyEntries,
                    reportContactTask.requestListener.reportNumber,
                    reportContactTask.requestListener.numberToReport
                )
                reportContactTask.sendReport(entriesString, callbacks)
            }
            27 -> {
                val chatNotification = first as ChatNotification
                val iValidator = second as IValidator
                UiLog.debug(
                    "NotificationManager",
                    "createNotificationWithHistory.loadChat",
                    "onHistoryLoaded message count=" + historyEntries.size
                )

                val history = SpannableStringBuilder()
                var i = 0
                // With exactly 21 entries, a fixed prefix is appended and index 0 is skipped, so
                // entries 1 to 20 are rendered. Any other count renders every entry.
                if (historyEntries.size == 21) {
                    history.append("\u00e2\u20ac\u00a6")
                    i++
                }

                while (i < historyEntries.size) {
                    val historyEntry = historyEntries[i]

                    //##########################################################
                    // Get name
                    //##########################################################
                    val name: CharSequence?
                    if (HistoryEntryUtils.isIncomingEntry(historyEntry)) {
                        // For an incoming group chat entry, the sender comes from the data:
                        // GroupChatMessage for type 1, FileTransferInfo for 2 and 2048, Location
                        // for 16384, and the entry URI for any other type. A one-to-one entry
                        // always uses the entry URI.
                        val peer: URI? = if (historyEntry.isGC()) {
                            when (historyEntry.historyId.entryType) {
                                1 -> (((historyEntry as HistoryEntryData<*>).data) as GroupChatMessage).from
                                2, 2048 -> ((historyEntry as HistoryEntryData<*>).data as FileTransferInfo).from
                                16384 -> ((historyEntry as HistoryEntryData<*>).data as Location).from
                                else -> {
                                    historyEntry.getURI()
                                }
                            }
                        } else {
                            historyEntry.getURI()
                        }

                        val params = ContactDisplayNameFormatter.DisplayNameParams()
                        params.peer = peer
                        params.withNameStyle(StringFormatter.TextStyle.BOLD)
                        // The display name is formatted in bold from the peer URI, which may be
                        // null.
                        name = ContactDisplayNameFormatter.formatDisplayName(params)
                    } else {
                        //Set the Notification as sent by Me
                        name = StringFormatter.applyStyle(
                            COMLibApp.getContext().getString(2131887674),
                            StringFormatter.TextStyle.BOLD
                        )
                    }

                    //##########################################################
                    // Get preview
                    //##########################################################
                    val preview: CharSequence? = HistoryEntryUtils.getEntryPreview(historyEntry)

                    // An entry is added only when both the name and the preview are non-null. Each
                    // added entry starts with two newlines, so the text begins with a blank line.
                    if (name != null && preview != null) {
                        history.append("\n\n")
                        history.append(name).append(" ")
                        history.append(preview)
                    }
                    i++
                }

                // The notification is created only after its history text is complete.
                chatNotification.setHistory(history)
                NotificationHelper.getController().createNotification(chatNotification, iValidator)
            }
            else -> {
                val fragment = first as NotificationRestoreHandler
                val notificationsContexts = second as Map<*, *>
                for (historyEntry in historyEntries) {
                    // The context is null when the map has no entry for this HistoryID. Some
                    // branches pass it on as null, while the chatbot branch and the failed-message
                    // check use !! and throw.
                    val nCtx = notificationsContexts[historyEntry.historyId] as NotificationContext?
                    when (historyEntry.historyId.entryType) {
                        1 -> {
                            if (historyEntry.isGC()) {
                                val groupChatMessage = (historyEntry as HistoryEntryData<*>).data as GroupChatMessage
                                UiLog.debug(
                                    "ChatManager",
                                    "handleNotificationRestore",
                                    "groupChatMessage=" + ToStringUtils.describeGroupChatMessage(groupChatMessage)
                                )
                                ChatManager.processGroupChatMessage(groupChatMessage, nCtx)
                            } else {
                                val chatMessage = (historyEntry as HistoryEntryData<*>).data as ChatMessage
                                UiLog.debug(
                                    "ChatManager",
                                    "handleNotificationRestore",
                                    "chatMessage=" + ToStringUtils.describeChatMessage(chatMessage)
                                )

                                // A message with bit 4 set in specialFlags is shown as a flash
                                // notification and is not checked for event type 7.
                                if (Bits.intersects(chatMessage.specialFlags, 4L)) {
                                    ChatManager.showFlashNotification(chatMessage, nCtx)
                                }
                                else if(nCtx!!.event.type == 7) {
                                    // Event type 7 marks a failed message. Any other type is
                                    // processed as a normal chat message.
                                    ChatManager.processFailedMessage(chatMessage, nCtx)
                                } else {
                                    ChatManager.processChatMessage(chatMessage, nCtx)
                                }
                            }
                        }

                        2 -> {
                            val fileTransfer = (historyEntry as HistoryEntryData<*>).data as FileTransferInfo
                            UiLog.debug(
                                "FileTransferManager",
                                "handleNotificationRestore",
                                "fileTransfer=" + ToStringUtils.describeFileTransferInfo(fileTransfer)
                            )
                            fileTransfer.peer
                            // The file transfer is replayed with its displayed flag, three false
                            // flags, the context and an empty list.
                            FileTransferManager.handleFileTransferEvent(
                                fileTransfer,
                                fileTransfer.isDisplayed,
                                false,
                                false,
                                false,
                                nCtx,
                                ArrayList(0)
                            )
                        }

                        256 -> {
                            val chatbotMessage = (historyEntry as HistoryEntryData<*>).data as ChatbotMessage
                            // The !! throws if no context was stored for this chatbot entry.
                            fragment.handleNotificationRestore(nCtx!!, chatbotMessage)
                        }
                        512 -> {
                            val groupChatInfo = (historyEntry as HistoryEntryData<*>).data as GroupChatInfo
                            UiLog.debug(
                                "ChatManager",
                                "handleNotificationRestore",
                                "gcInfo=" + ToStringUtils.describeGroupChatInfo(groupChatInfo)
                            )
                            // Group chat info is first rebuilt through GroupChatInfoCache, and the
                            // result is processed with the context.
                            ChatManager.processGroupChat(GroupChatInfoCache.getInstance().buildInfo(groupChatInfo), nCtx)
                        }
                        8 -> {
                            val call = (historyEntry as HistoryEntryData<*>).data as Call
                            val type: CallDefinitions.CallType
                            // The call type depends only on hasVideo. It is used only for VoIP
                            // calls.
                            type = if (call.hasVideo) {
                                CallDefinitions.CallType.CALLTYPE_VIDEO
                            } else {
                                CallDefinitions.CallType.CALLTYPE_VOICE
                            }
                            // TECH_UNKNOWN is silently ignored. VoIP calls launch a missed-call
                            // notification. CS calls show one using the call's history timestamp.
                            // Any other tech is logged as an assertion.
                            when (call.tech) {
                                Call.Tech.TECH_UNKNOWN -> {
                                }
                                Call.Tech.TECH_VOIP -> MissedCallNotifier.launchCallMissedNotification(
                                        CallListItem(call, type), nCtx)
                                Call.Tech.TECH_CS -> MissedCallNotifier.showMissedCallNotification(
                                        WmcCsCall(
                                            call,
                                            call.historyTimestampMilliseconds
                                        ), nCtx
                                    )
                                else -> UiLog.logAssertException(
                                    IllegalStateException(
                                        "Invalid Call tech for call=" + ToStringUtils.describeCall(
                                            call
                                        )
                                    )
                                )
                            }
                        }
                        16384 -> {
                            val witLocation = (historyEntry as HistoryEntryData<*>).data as Location
                            UiLog.debug(
                                "LocationManager",
                                "handleNotificationRestore",
                                "location=" + ToStringUtils.describeWitLocation(witLocation)
                            )
                            witLocation.peer
                            // The location is replayed with its displayed flag, three false flags,
                            // the context and an empty list, matching the file transfer branch.
                            LocationManager.requestLocation(
                                witLocation,
                                witLocation.isDisplayed,
                                false,
                                false,
                                false,
                                nCtx,
                                ArrayList(0)
                            )
                        }
                        // These known types are logged as unsupported. Any type outside this list
                        // and the cases above is logged as invalid. Neither case throws here.
                        4, 16, 32, 64, 128, 2048, 4096, 32768, 65536, 131072, 262144, 524288, 1048576 ->
                            UiLog.logAssertException(
                                UnsupportedOperationException("Unsupported History type=" + historyEntry.historyId.entryType)
                            )
                        else -> UiLog.logAssertException(
                            IllegalStateException("Invalid History type=" + historyEntry.historyId.entryType)
                        )
                    }
                }
            }
        }
    }

    override fun onDraftMessageLoaded(draftData: ByteArray?, mediaType: MediaType?) {
        val baseChatFragment = first as BaseChatFragment
        val chatInputFragment = second as ChatInputFragment
        val bytes = draftData
        val typeMedia = mediaType
        // A null or empty draft runs ChatActionRunnable with 1 on the UI thread, and no draft is
        // applied.
        if (bytes == null || bytes.size == 0) {
            baseChatFragment.runOnUiThread(ChatActionRunnable(baseChatFragment, 1))
        } else {
            // If the chat was opened on a share action (EXTRA_OPEN_SHARE_ACTION) and a bottom panel
            // controller is present, the controller is destroyed, the share action opens and the
            // draft is not applied.
            if (!TextUtils.isEmpty(baseChatFragment.actionArguments?.getString(BaseChatFragment.EXTRA_OPEN_SHARE_ACTION))) {
                // When no bottom panel controller exists, the share-action check has no effect and
                // the draft is still applied.
                val bottomPanelController = baseChatFragment.bottomPanelController
                if (bottomPanelController != null) {
                    bottomPanelController.destroy()
                    baseChatFragment.runOnUiThread(SwitchRunnable(baseChatFragment))
                    return
                }
            }
            // The media type is converted to a MIME type before the draft bytes are handed to the
            // input fragment on the UI thread.
            val mediaTypes = MediaTypes.toMimeType(typeMedia)
            baseChatFragment.runOnUiThread(
                ActionRunnable2(
                    baseChatFragment,
                    chatInputFragment,
                    bytes,
                    mediaTypes
                )
            )
        }
    }

    override fun onEntryOffset(offset: Int) {
        val entryBase = first as ChatListEntryBase
        val contactsListFragment = second as ChatListBaseFragment
        UiLog.debug(
            entryBase.logTag,
            "onLongItemAction.retrieveOffsetEntry",
            "onItemAction.retrieveOffsetEntryJob.onEntryOffset. uri=" + entryBase.uri + "; offset=" + offset
        )
        // The offset reaches the list through the UI thread, together with the entry and the
        // fragment that requested it.
        contactsListFragment.runOnUiThread(UiActionRunnable(entryBase, contactsListFragment, offset))
    }

    override fun handle() {
        val detailsFragment = first as GroupChatDetailsFragment
        val participant = second as Participant
        val participantType = participant.type

        // A participant who is not the local user counts as present only if some participant of
        // the group has a URI equal to the peer. The local user always counts as present.
        val isParticipantAdded = if (participantType !== Participant.ParticipantType.PARTICIPANT_ME) {
            detailsFragment.groupChatInfo.participants.any { it.uri == participant.peer }
        } else true

        // For the local user, their own contact profile opens, but only when both their URI and a
        // contact for it are found. Otherwise nothing happens.
        if (participantType === Participant.ParticipantType.PARTICIPANT_ME) {
            COMLibApp.comLibInstance().apis().session()
            val myUri: URI? = AppUtils.getMyUri()
            if (myUri != null) {
                val contact = unnamed.getContactByUri(myUri)
                if (contact != null) {
                    unnamed.openContactProfileForContact(
                        detailsFragment.requireContext(),
                        contact
                    )
                }
            }
        } else if (isParticipantAdded) {
            // A peer still in the group: the details answer the choice (GroupChatDetailsFragment,
            // CHAT_GROUP_PARTICIPANT_ADMIN_ACTION), the peer under the URI key.
            val data = BundleParcel.createEmpty().putSerializable("sg.caltevia.tpg4gvoice.URI", participant.peer)
            // The dialog offers three choices in this order: open contact, an admin action that
            // depends on the participant's current admin flag, and remove. Every option carries
            // the same data bundle.
            val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_GROUP_PARTICIPANT_ADMIN_ACTION")
            for ((action, title) in listOf(
                "sg.caltevia.tpg4gvoice.GROUP_PARTICIPANT_OPEN_CONTACT" to unnamed.R.string.group_participant_open_contact,
                if (participant.admin) "sg.caltevia.tpg4gvoice.GROUP_REMOVE_ADMIN_ROLE" to unnamed.R.string.group_participant_remove_admin
                else "sg.caltevia.tpg4gvoice.GROUP_MAKE_ADMIN" to unnamed.R.string.group_participant_make_admin,
                "sg.caltevia.tpg4gvoice.GROUP_REMOVE_PARTICIPANT" to unnamed.R.string.remove)) {
                dialog.addOption(DialogOption.createWithId(action).setTitleRes(title).setData(data))
            }
            unnamed.showDialog(detailsFragment, dialog.build())
        } else {
            // A peer no longer found among the group's participants opens directly as a contact,
            // with no dialog.
            detailsFragment.openContact(participant.peer)
        }
    }

    override fun onDeleteHistory(success: Boolean) {
        when (kind) {
            7 -> {
                val entries = first as BaseChatFragment
                val uris = second as List<*>
                UiLog.debug(
                    entries.logTag,
                    "deleteSelectedEntries.deleteHistoryIDs",
                    "success=$success"
                )
                // A failed delete is only logged and the selection is kept. A successful delete
                // clears the selection before ActionRunnable14 with 2 runs on the UI thread.
                if (success) {
                    // requireNonNull throws NullPointerException if the singleton instance is
                    // null, so nothing after it runs in that case.
                    Objects.requireNonNull(LazySingleton.getInstance())
                    entries.clearSelection()
                    entries.runOnUiThread(ActionRunnable14(entries, 2))
                }
            }
            else -> {
                val mediaExchangePreviewFragment = first as MediaExchangePreviewFragment
                val historyId = second as HistoryID
                // A failed delete is only logged. A successful one runs DispatchRunnable6 on the
                // UI thread.
                if (!success) {
                    UiLog.warn(
                        mediaExchangePreviewFragment.logTag,
                        "deleteEntry.deleteEntriesIds",
                        "Impossible to delete entry " + ToStringUtils.describeHistoryId(historyId)
                    )
                } else {
                    UiLog.debug(
                        mediaExchangePreviewFragment.logTag,
                        "deleteEntry.deleteEntriesIds",
                        "entry " + ToStringUtils.describeHistoryId(historyId)
                    )
                    mediaExchangePreviewFragment.runOnUiThread(
                        DispatchRunnable6(mediaExchangePreviewFragment)
                    )
                }
            }
        }


    }

    override fun onClick(it: View) {
        val contactsListFragment = first as ContactsListFragment
        val fab = second as CustomFabContainer
        // Clicks after the fragment is no longer alive do nothing.
        if (CompatUtils.isFragmentAlive(contactsListFragment)) {
            val toolbar: CustomToolbar? = contactsListFragment.getToolbar()
            // Any open action mode is finished before the dialer opens.
            toolbar?.finishActionMode()
            // The dialer intent is built from the fab's centre location and carries a true flag to
            // open the dialer for picking a participant.
            val intent = SharedHelperHolder.getHelper()
                .createDialerIntent(contactsListFragment.context, null, fab.fabCenterLocation)
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_DIALER_TO_PICK_PARTICIPANT", true)
            contactsListFragment.startActivity(intent)
        }
    }

    override fun onHasRemoteContacts(nabError: NABDefinitions.NABError, hasRemoteContacts: Boolean) {
        val helper = first as ContactSyncHelper
        val callback = second as RemoteContactsCallback
        UiLog.debug(
            "NabUtils",
            "loadRemoteContactsCount.hasRemoteContacts",
            "nabError=" + nabError + "; hasRemoteContacts=" + hasRemoteContacts
        )

        // The result goes to a background task with only a name and a runnable. Unlike the revoke
        // handlers, no priority, strand or constraint is set here.
        val taskBuilder = WmcTask.Builder("NabUtils.loadRemoteContactsCount")
        taskBuilder.setRunnable(CallOperationRunnable(helper, hasRemoteContacts, callback, nabError))
        ThreadManager.execute2(taskBuilder.build())
    }

    override fun onResult(status: String?) {
        val fragment = first as SingleChatComposerFragment
        val uriList = second as List<URI>
        // The status, which may be null, and the URI list go to the fragment on the UI thread.
        fragment.runOnUiThread(DispatchingRunnable(fragment, status, uriList))
    }

    override fun onGroupLoaded(groupChatInfo: GroupChatInfo?) {
        val composerFragment = first as SingleChatComposerFragment
        val callback = second as ChatComposerFragment.Callback
        // A null group, or a group whose URI is null or has an empty username, is answered with
        // postTaskToHandler(null, false).
        if (groupChatInfo == null) {
            (callback as CallbackDispatcher).postTaskToHandler(null, false)
        } else {
            val uri = groupChatInfo.uri
            if (uri != null && !TextUtils.isEmpty(uri.username)) {
                val intent = SharedHelperHolder.getHelper()
                    .createChatIntent(composerFragment.requireContext(), uri, -1, null, true)
                // The chat intent is built with -1 and true, gets thread mode 2, and is turned
                // into a BroadcastChatFragment from its action and extras.
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", 2)
                val groupChatFragment = BroadcastChatFragment.newInstance(intent.action, intent.extras)
                // The target of the dispatcher must be a ChatComposerFragment, or this cast throws
                // ClassCastException.
                val target = (callback as CallbackDispatcher).target as ChatComposerFragment
                target.runOnUiThread(
                    DispatchRunnable12(
                        target,
                        groupChatFragment,
                        true
                    )
                )
                // showContentsFragment is called right after the runnable is posted, without
                // waiting for the runnable to run.
                composerFragment.showContentsFragment()
            } else {
                (callback as CallbackDispatcher).postTaskToHandler(null, false)
            }
        }
    }

}
