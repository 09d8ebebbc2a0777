/*
 * Packs one of many deferred actions into a Runnable. Each typed constructor stores a numeric kind
 * with its target, and run() uses that kind to pick a branch and cast the target back to the
 * constructor's type. Nothing happens until run() is called, and each call repeats that branch's
 * work on the same target. Branches share no state with each other: each touches only its own
 * target and app-wide singletons such as BackupManager, ConfigurationCache, ControlManager and
 * CallsManager.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.Toast
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.report.ReportGenericData
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.ui.ProgressActivity
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.components.PulseImageView
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl

/**
 * The private primary constructor keeps kind and target paired, because only the secondary
 * constructors below can create instances and each one fixes the kind that its parameter type
 * needs.
 */
class BackPressedAction private constructor(
    val kind: Int,
    val target: Any?,
) : Runnable {
    /**
     * Dispatches on kind; every branch casts target to one type, and a target of any other type
     * would throw ClassCastException here.
     */
    override fun run() {
        when (kind) {
            1 -> {
                val controller = target as AnnouncementController
                // The overlay lookup may return null, and then nothing is hidden.
                controller.consumer.getInteractionOverlay()?.hide()
            }
            2 -> {
                val manager = target as BackupManager
                // Removes this BackupManager as a subscriber to registration events on the COMLib
                // session.
                COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(manager)
            }
            3 -> {
                val manager = target as BackupServerManager
                // Only the most recently added pending delete is cancelled, and an empty list
                // leaves this branch with nothing to do.
                if (manager.pendingDeletes.isNotEmpty()) {
                    manager.pendingDeletes.last().cancel()
                }
            }
            4 -> {
                val fragment = target as ChatBackupFragment
                fragment.refreshContent()
                fragment.updateControlsEnabled()
            }
            5 -> {
                val fragment = target as BackupListFragment
                // context!! throws if the fragment is not attached, and the context's own package
                // name is passed with it to build the progress intent.
                fragment.startActivity(SharedHelperHolder.getHelper().createBackupProgressIntent(fragment.context!!, fragment.context!!.packageName))
            }
            6 -> (target as BackupProgressFragment).showCompleted()
            7 -> {
                val fragment = target as RestoreFragment
                val packageName = BackupManager.packageName

                // Worked case: if the operation package differs from BackupManager.packageName and
                // the operation type is 2 or 4, the fragment only refreshes; if the packages
                // match, or the type is any other value, a restore ProgressActivity is started for
                // this fragment's file URI and package.
                val samePackage = BackupManager.operationState.operationPackage.contentEquals(packageName)
                val type = BackupManager.operationState.operationType
                val operationStarted = !samePackage && (type == 2L || type == 4L)
                if (operationStarted) {
                    fragment.refreshContent()
                    fragment.updateButtonStates()
                } else {
                    val context = fragment.context!!
                    val uri = fragment.fileUri
                    val pckgName = fragment.appPackageName
                    // The intent carries three extras: the backup URI, the restore action value
                    // under the progress key, and the package name.
                    val intent = Intent(context, ProgressActivity::class.java)
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI", uri)
                    intent.putExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS",
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS_RESTORE_ACTION"
                    )
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", pckgName)
                    fragment.startActivity(intent)
                }
            }
            8 -> (target as CallsManagerImpl).updateVideoCaptureAvailability()
            9 -> {
                val nativeInCall = target as NativeInCall
                // Iterating while holding InCallApi.eventLock stops other code that synchronizes
                // on the same lock from changing pendingCallEvents during the loop; each listener
                // receives onCallStarted with this call.
                synchronized(InCallApi.eventLock) {
                    UiLog.debug(
                        "InCallAPI",
                        "notifyRequestPhoneAccountEvent.Runnable.synchronized",
                        "Sending RequestPhoneAccountEvent..."
                    )
                    for (eventListener in InCallApi.pendingCallEvents) {
                        eventListener.onCallStarted(nativeInCall)
                    }
                }
            }
            10 -> (target as EnrichedCallFragment).loadCapabilities()
            11 -> (target as PostCallFragment).updateRecordEnabled()
            12 -> {
                val fragment = target as SharedSketchFragment
                val helper = SharedHelperHolder.getHelper()
                // Android hands request code 30 back with the camera result to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(helper.createCameraIntent(fragment.requireActivity(), false), 30)
            }
            13 -> (target as CallsIngoingControlFragment).disableCallButtons()
            14 -> {
                val pulseImageView = target as PulseImageView
                val animatorSet = pulseImageView.animatorSet
                // Returns early while an earlier pulse set is still running, so repeated runs do
                // not start overlapping animations.
                if (animatorSet?.isRunning == true) {
                    return
                }
                // The animator list is replaced rather than cleared, so each run builds a fresh
                // set.
                pulseImageView.animators = ArrayList()
                val propertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f)
                val propertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f)
                val propertyValuesHolder3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f)
                val propertyValuesHolder4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f)
                val ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(pulseImageView, propertyValuesHolder, propertyValuesHolder2, propertyValuesHolder3, propertyValuesHolder4)
                // With 150 ms and one reversed repeat, the scale animation plays forward and then
                // back, about 300 ms in total.
                ofPropertyValuesHolder.duration = 150L
                ofPropertyValuesHolder.repeatCount = 1
                ofPropertyValuesHolder.interpolator = DecelerateInterpolator()
                ofPropertyValuesHolder.repeatMode = ValueAnimator.REVERSE
                pulseImageView.animators.add(ofPropertyValuesHolder)
                for (i in 0 until pulseImageView.pulses.size) {
                    val pulse = pulseImageView.pulses[i]
                    // Each pulse animates its radius from maxRadius to offsetX and its color from
                    // centerColor to pulseColor and back, both over 2000 ms.
                    val ofInt = ValueAnimator.ofInt(pulseImageView.maxRadius, pulseImageView.offsetX)
                    ofInt.addUpdateListener(PulseRadiusUpdateListener(pulseImageView, pulse))
                    val ofObject = ValueAnimator.ofObject(ArgbEvaluator(), pulseImageView.centerColor, pulseImageView.pulseColor, pulseImageView.centerColor)
                    ofObject.addUpdateListener(PulseColorUpdateListener(pulse))
                    val animatorSet2 = AnimatorSet()
                    animatorSet2.playTogether(ofInt, ofObject)
                    animatorSet2.interpolator = DecelerateInterpolator()
                    // Pulses are staggered 250 ms apart, so three pulses start after 0, 250 and
                    // 500 ms.
                    animatorSet2.startDelay = (i * 250).toLong()
                    animatorSet2.duration = 2000L
                    pulseImageView.animators.add(animatorSet2)
                }
                // All collected animators play together in one new set, which is stored on the
                // view so the running check above sees it on the next run.
                pulseImageView.animatorSet = AnimatorSet()
                pulseImageView.animatorSet!!.playTogether(pulseImageView.animators)
                pulseImageView.animatorSet!!.interpolator = AccelerateDecelerateInterpolator()
                pulseImageView.animatorSet!!.addListener(PulseAnimatorListener(pulseImageView))
                pulseImageView.animatorSet!!.start()
            }
            15 -> (target as CallsLogFragment).loadCallLog()
            // The target may be null, and then the safe call skips performClick.
            16 -> (target as ImageView?)?.performClick()
            17 -> CallsManager.getInstance().startCall(target as Peer)
            18 -> {
                // the event built for this task goes to the app's analytics
                (AnalyticsManager.getInstance() as ReportAnalyticsManager).report(target as ReportGenericData)
            }
            19 -> (target as CapabilitiesManagerImpl).init(true)
            20 -> {
                val chatbotsManagerImpl = target as ChatbotsManagerImpl
                // The directory follows the configuration (the default one while chatbots are off).
                chatbotsManagerImpl.chatbotsRepository.changeConfiguration(chatbotsManagerImpl.buildConfiguration())
                // When chatbots are disabled, only the repository configuration above changes and
                // no new-content task is scheduled or cancelled.
                if (ConfigurationCache.INSTANCE.isChatbotsEnabled) {
                    // Scheduling needs both a registered control manager and at least one
                    // new-content listener; if either is missing, the task is cancelled.
                    if ((ControlManager.getInstance() as ControlManagerImpl).isRegistered() && chatbotsManagerImpl.newContentListeners.isNotEmpty()) {
                        // A scheduled ttl of zero or less means no task yet, so one is started.
                        if (chatbotsManagerImpl.scheduledBaseCatalogTtl <= 0L) {
                            UiLog.d("ChatbotsManagerImpl", "scheduleNewContentTaskIfRequired", "No scheduled ttl!")
                            chatbotsManagerImpl.scheduleNewContentTask(chatbotsManagerImpl.getBaseCatalogTtl())
                        } else {
                            // Example: with a scheduled ttl of 3600 and a current ttl of 3600, the
                            // code only logs; a current ttl of 7200 reschedules the task with
                            // 7200.
                            val ttl = chatbotsManagerImpl.getBaseCatalogTtl()
                            if (ttl == chatbotsManagerImpl.scheduledBaseCatalogTtl) {
                                UiLog.d("ChatbotsManagerImpl", "scheduleNewContentTaskIfRequired", "Same ttl=$ttl")
                            } else {
                                UiLog.d("ChatbotsManagerImpl", "scheduleNewContentTaskIfRequired", "New ttl=$ttl")
                                chatbotsManagerImpl.scheduleNewContentTask(ttl)
                            }
                        }
                    } else {
                        chatbotsManagerImpl.cancelNewContentTask()
                    }
                }
            }
            21 -> {
                val chatbotChatFragment = target as ChatbotChatFragment
                // Builds a dialog tagged with a fixed string, with the spoofing title and body and
                // a single neutral OK action, and shows it for this fragment through
                // unnamed.showDialog.
                val wmcDialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_CONVERSATION_DECLINED")
                wmcDialog.setTitle(R.string.message_toast_rcs_spoofing_pop_up_title)
                wmcDialog.setMessage(R.string.message_toast_rcs_spoofing_pop_up_body)
                val dialogAction = DialogAction.neutral()
                dialogAction.setTitleRes(R.string.button_label_ok)
                wmcDialog.addAction(dialogAction)
                unnamed.showDialog(chatbotChatFragment, wmcDialog.build())
            }
            22 -> {
                val chatbotChipsHolder = target as ChatbotChipsHolder
                // Both the adapter and the view binding must exist, or nothing is updated.
                if (chatbotChipsHolder.adapter == null) return
                val binding = chatbotChipsHolder.binding ?: return
                val suggestions = chatbotChipsHolder.createChipList()
                // A null chip list, or one with no participants, hides the recycler view instead
                // of showing empty chips.
                if (suggestions == null || CollectionUtils2.isEmptyCollection(suggestions.participants)) {
                    binding.recyclerView.visibility = View.GONE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    val chipList = chatbotChipsHolder.adapter
                    if (chipList != null) {
                        // onChatUriChanged is called only when setChipList reports true.
                        if (chipList.setChipList(suggestions)) {
                            chatbotChipsHolder.onChatUriChanged(suggestions.sourceUri)
                        }
                    }
                    // Whenever suggestions are shown and the chat is scrolled to its bottom, the
                    // next page is loaded.
                    if (chatbotChipsHolder.chatContext.isAtBottom()) {
                        chatbotChipsHolder.chatContext.loadNextPage()
                    }
                }
            }
            23 -> (target as BaseChatbotMessageBinder<*>).refreshSuggestions()
            24 -> (target as BasePreviewFragment).resetState()
            25 -> ChatUtils2.completeOperation(target as ChatUtils2.OperationCallback)
            26 -> {
                val chatListManagerImpl = target as ChatListManagerImpl
                UiLog.debug("ChatListManagerImpl", "onReload.runnable", "called from COMLib")
                // Every chat list held by the manager is fully reloaded, one after another, on the
                // thread that runs this action.
                for (chatList in chatListManagerImpl.chatLists) {
                    chatListManagerImpl.doFullLoad(chatList)
                }
            }
            27 -> {
                val contactsChatListController = target as ContactsChatListController
                // All cached lists and lookups are dropped and initialized is cleared, so the
                // controller must rebuild its data; pending requests are discarded too.
                contactsChatListController.uriCache = null
                contactsChatListController.knownNumbers = null
                contactsChatListController.allEntries = null
                contactsChatListController.firstFilterEntries = null
                contactsChatListController.secondFilterEntries = null
                contactsChatListController.entryTypes = null
                contactsChatListController.historyEntries = null
                contactsChatListController.initialized = false
                contactsChatListController.pendingRequests.clear()
            }
            28 -> {
                val filterChatListController = target as FilterChatListController
                // Runs only for an initialized controller that has a listener; initialized is
                // cleared first, so a second run before re-initialization does nothing.
                if (filterChatListController.initialized && filterChatListController.listener != null) {
                    filterChatListController.initialized = false
                    val source = filterChatListController.source
                    val callbackDispatcher2 = CallbackDispatcher2(filterChatListController)
                    // The source must be a ConversationHistoryManager; its handler receives
                    // onProgress with -1, 0 and a dispatcher that wraps this controller.
                    val chatList = source as ConversationHistoryManager
                    chatList.handler.onProgress(chatList, -1, 0, callbackDispatcher2)
                }
            }
            else -> {
                // Any other kind treats target as an AlphaTarget: its view is reset, then a long
                // toast with a literal string resource id is shown in its activity.
                val fragment = target as AlphaTarget
                fragment.resetView()
                Toast.makeText(fragment.activity, 2131888151, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Each secondary constructor fixes the kind run() uses for its parameter type; for example, an
     * AnnouncementController always gets 1, which hides its overlay.
     */
    constructor(announcementController: AnnouncementController) : this(1, announcementController)
    constructor(backupManager: BackupManager) : this(2, backupManager)
    constructor(backupServerManager: BackupServerManager) : this(3, backupServerManager)
    constructor(chatBackupFragment: ChatBackupFragment) : this(4, chatBackupFragment)
    constructor(backupListFragment: BackupListFragment) : this(5, backupListFragment)
    constructor(backupProgressFragment: BackupProgressFragment) : this(6, backupProgressFragment)
    constructor(restoreFragment: RestoreFragment) : this(7, restoreFragment)
    constructor(callsManagerImpl: CallsManagerImpl) : this(8, callsManagerImpl)
    constructor(nativeInCall: NativeInCall) : this(9, nativeInCall)
    constructor(enrichedCallFragment: EnrichedCallFragment) : this(10, enrichedCallFragment)
    constructor(postCallFragment: PostCallFragment) : this(11, postCallFragment)
    constructor(sharedSketchFragment: SharedSketchFragment) : this(12, sharedSketchFragment)
    constructor(callsIngoingControlFragment: CallsIngoingControlFragment) : this(13, callsIngoingControlFragment)
    constructor(pulseImageView: PulseImageView) : this(14, pulseImageView)
    constructor(callsLogFragment: CallsLogFragment) : this(15, callsLogFragment)
    /**
     * The ImageView parameter is nullable, which matches the null-safe call in kind 16.
     */
    constructor(imageView: ImageView?) : this(16, imageView)
    constructor(peer: Peer) : this(17, peer)
    constructor(reportGenericData: ReportGenericData) : this(18, reportGenericData)
    constructor(capabilitiesManager2: CapabilitiesManagerImpl) : this(19, capabilitiesManager2)
    constructor(chatbotsManagerImpl: ChatbotsManagerImpl) : this(20, chatbotsManagerImpl)
    constructor(chatbotChipsHolder: ChatbotChipsHolder) : this(22, chatbotChipsHolder)
    constructor(baseChatbotMessageBinder: BaseChatbotMessageBinder<*>) : this(23, baseChatbotMessageBinder)
    constructor(operationCallback: ChatUtils2.OperationCallback) : this(25, operationCallback)
    constructor(chatListManagerImpl: ChatListManagerImpl) : this(26, chatListManagerImpl)
    constructor(contactsChatListController: ContactsChatListController) : this(27, contactsChatListController)
    constructor(filterChatListController: FilterChatListController) : this(28, filterChatListController)
}
