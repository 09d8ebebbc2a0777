/*
 * Routes clicks from many screens through one View.OnClickListener class. Each secondary
 * constructor binds a target of one type to a fixed action code, and onClick switches on that
 * code, casts target back to that type and runs that screen's handler. The primary constructor is
 * private, so the code and the target's type always come from the same constructor and the casts
 * hold. Handlers range from finishing the host activity to opening files, showing dialogs,
 * starting tasks and toggling view state.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import com.dortatra.wcl.sdk.filestore.FileStorePath
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

/**
 * Click listener shared by several screens; [actionId] selects which handler runs on [target].
 */
class ClickDispatcher2 private constructor(val actionId: Int, val target: Any) : View.OnClickListener {
    /**
     * The clicked view is read only by the code 1 handler (its selection) and passed on only by
     * the code 12 handler.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val fragment = target as ChatBaseFragment
                val activity = fragment.activity
                // When this activity is the root of its task, the main screen is started before
                // finishing, so the user lands there.
                if (activity != null && activity.isTaskRoot) {
                    fragment.startActivity(SharedHelperHolder.getHelper().createMainIntent(fragment.context!!))
                }
                // This finish runs in both branches; if the fragment has no activity, nothing
                // happens at all.
                fragment.activity?.finish()
            }

            1 -> {
                val fragment = target as EnrichedCallFragment
                // With the option off, the caller-ID dialog is shown; otherwise the clicked view's
                // selection is inverted and applied to both the urgent frame and the urgent flag.
                if (!SettingsOverrides.isOptionEnabledSecond()) {
                    fragment.showCallerIdDialog(false)
                } else {
                    val toggledOn = !view.isSelected
                    fragment.binding.contentFrame.isSelected = toggledOn
                    fragment.urgent = toggledOn
                }
            }

            2 -> {
                val fragment = target as CallsIngoingControlFragment
                val callState = CallUtils.getCurrentCall()

                // With no current call, the click is only logged and nothing is answered.
                if (callState == null) {
                    UiLog.warn(fragment.logTag, "setUIComponents.setOnClickListener", "invalid video call to answer")
                } else if (callState.isConnected || CallUtils.ensureRecordAudioPermission(fragment, EditNumberRunnable(fragment, 1))) {
                    fragment.answerCallAsVoice()
                }
            }

            3 -> (target as ScheduleMessageEditFragment).showQuickTimeOptions()

            4 -> {
                val entry = target as CallDetailEnrichCallEntry
                MediaExchangeUtils.openMediaExchangePreview(entry.callback, entry.callComposer.peer, entry.callComposer.id, 65536, 13)
            }

            5 -> {
                val fragment = target as ChatbotChatInputFormFragment
                // Input and button are disabled before the subscribe intent is dispatched with
                // result code -1, so the user cannot edit or press again meanwhile.
                fragment.inputView.isEnabled = false
                fragment.chatbotButton.isEnabled = false
                val chatbotInputSubscribeIntent = Intent()
                chatbotInputSubscribeIntent.action = "sg.caltevia.tpg4gvoice.intent.action.ACTION_CHATBOT_CHAT_INPUT_SUBSCRIBE"
                fragment.dispatchActivityResult(-1, chatbotInputSubscribeIntent)
            }

            6 -> {
                val fragment = target as ChatbotDetailsFragment
                // If the fragment is no longer alive, the click does nothing.
                if (CompatUtils.isFragmentAlive(fragment)) {
                    val chatbotActivity = fragment.activity
                    // arguments!! throws if the fragment was created without arguments; a missing
                    // extra counts as false.
                    val goToChatThread = fragment.arguments!!.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_CHAT_THREAD", false)

                    // Both branches finish the activity; only the true branch first opens the chat
                    // for chatbotUri.
                    if (goToChatThread) {
                        chatbotActivity!!.startActivity(SharedHelperHolder.getHelper().createChatIntent(chatbotActivity, fragment.chatbotUri))
                        chatbotActivity.finish()
                    } else {
                        chatbotActivity!!.finish()
                    }
                }
            }

            7 -> {
                val fragment = target as MediaExchangePreviewLocationPageFragment
                val filePath = fragment.conversationId
                // conversationId is used as the file path; TextUtils.isEmpty is true for both null
                // and "", so either case logs and returns without opening anything.
                if (TextUtils.isEmpty(filePath)) {
                    UiLog.warn(fragment.logTag, "openFile", "Invalid file path!")
                    return
                }

                // With no conversation, null is passed as the last argument.
                FileUtils.openFile(fragment.activity, fragment, FileStorePath(filePath), fragment.getConversation()?.toString())
            }

            8 -> (target as ContentSharePageFragment).startVideoShare()

            9 -> {
                val fragment = target as MessageListFragment
                // stopScroll halts any running fling first, so it cannot move the list away from
                // position 0 after the jump; setAtTop then marks the list as at the top, and the
                // cast throws if listener is not a ListController.
                fragment.recyclerView.stopScroll()
                fragment.recyclerView.layoutManager!!.scrollToPosition(0)
                (fragment.listener as ListController).setAtTop(true)
            }

            10 -> (target as ReportContactFragment).activity!!.finish()

            11 -> {
                val chip = target as ComposerRecipientChip
                chip.isSelected = !chip.isSelected
            }

            12 -> AccountListFragment.handleItemClick(target as AccountListFragment, view)

            13 -> (target as MyProfileFragment).showDiscardDialog()

            15 -> {
                val fragment = target as ContactEditorFragment
                if (fragment.hasUnsavedChanges()) {
                    fragment.showDiscardDialog()
                } else {
                    fragment.closeScreen()
                }
            }

            16 -> (target as ImageShareFragment).activity!!.finish()

            17 -> (target as ImagePreviewFragment).activity!!.finish()

            18 -> {
                val fragment = target as LargeHolderActionsFragment
                // The update runs as a priority 10 task handed to ThreadManager.execute rather
                // than inside onClick, named after the fragment's log tag.
                val builder = WmcTask.Builder(fragment.logTag + ".updateLargeHolderActionsView")
                builder.priority = 10
                builder.setRunnable(UpdateLargeHolderActionsTask(fragment))
                ThreadManager.execute(builder.build())
            }

            19 -> (target as SearchLanguageFragment).activity!!.finish()

            20 -> {
                val fragment = target as CameraVideoFragment
                try {
                    // A null fileUri path throws here and, like any failure in this block, leads
                    // to the error dialog below.
                    val uri = FileConnectionProvider.INSTANCE.getUriForPath(fragment.fileUri.path!!, "video/*")
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setDataAndType(uri, "video/*")
                    intent.addFlags(1)
                    fragment.startActivityForResult(intent, 0)
                } catch (e: Exception) {
                    // The dialog has one negative action and is shown on the fragment.
                    val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CAMERA_UNABLE_TO_PLAY_VIDEO")
                    dialogBuilder.setTitle(2131886521)
                    dialogBuilder.setMessage(2131886516)
                    val buttonBuilder = DialogAction.negative()
                    buttonBuilder.setTitleRes(2131886941)
                    dialogBuilder.addAction(buttonBuilder)
                    showDialog(fragment, dialogBuilder.build())
                }
            }

            21 -> {
                val fragment = target as MediaViewerFragment
                // While the view state is locked, clicks leave the overlay as it is.
                if (!fragment.viewState.isLocked) {
                    val rtl = LayoutUtils.isRtl(fragment.context)
                    // Visibility 0 becomes 8 and any other value becomes 0; in each direction the
                    // animation resource is chosen by whether the layout is right to left.
                    if (fragment.overlayView.visibility == 0) {
                        val animation = AnimationUtils.loadAnimation(fragment.activity, if (rtl) 2130772020 else 2130772019)
                        fragment.overlayView.startAnimation(animation)
                        fragment.overlayView.visibility = 8
                    } else {
                        val animation = AnimationUtils.loadAnimation(fragment.activity, if (rtl) 2130772009 else 2130772010)
                        fragment.overlayView.startAnimation(animation)
                        fragment.overlayView.visibility = 0
                    }
                }
            }

            22 -> (target as MediaExchangePreviewFragment).activity!!.finish()

            23 -> (target as MediaExchangePreviewPhotoPageFragment).onSendClicked()

            24 -> {
                val fragment = target as MediaExchangePreviewVideoPageFragment
                var conversationId = fragment.conversationId

                // Only null falls back to the entry's file path; an empty conversationId is passed
                // on as it is.
                if (conversationId == null) {
                    conversationId = fragment.entryHolder.filePath.path
                }

                FileUtils.openFile(fragment.activity, fragment, FileStorePath(conversationId), fragment.getConversation()?.toString())
            }

            25 -> (target as EditMultiLineFragment).closeScreen(false, false)

            26 -> {
                val fragment = target as StepFlowFragment
                // The exit flag is set before either branch, so it holds whether the flow steps
                // back or the activity finishes.
                fragment.setExitRequested(true)
                if (fragment.hasPreviousStep()) {
                    fragment.goToPreviousStep()
                } else {
                    fragment.activity!!.finish()
                }
            }

            27 -> (target as ProvisioningActivity).sendOtp()

            28 -> {
                val fragment = target as BaseImagesShareFragment<*, *>
                // The back button leaves the search, as the back key does (hasContent).
                fragment.closeSearch()
            }

            else -> (target as ShareActionFragment).activity!!.finish()
        }
    }

    /**
     * Each constructor fixes the action code for its target type; the cases in onClick must use
     * the same numbers.
     */
    constructor(fragment: MediaExchangePreviewFragment) : this(22, fragment)
    constructor(fragment: ContactEditorFragment) : this(15, fragment)
    constructor(fragment: AccountListFragment) : this(12, fragment)
    constructor(fragment: MediaExchangePreviewPhotoPageFragment) : this(23, fragment)
    constructor(fragment: StepFlowFragment) : this(26, fragment)
    constructor(fragment: SearchLanguageFragment) : this(19, fragment)
    constructor(fragment: MediaViewerFragment) : this(21, fragment)
    constructor(fragment: BaseImagesShareFragment<*, *>) : this(28, fragment)
    /**
     * Code 29 has no case of its own in onClick and reaches the else branch, which finishes the
     * activity.
     */
    constructor(fragment: ShareActionFragment) : this(29, fragment)
    constructor(fragment: ReportContactFragment) : this(10, fragment)
    constructor(fragment: MyProfileFragment) : this(13, fragment)
    constructor(fragment: CallsIngoingControlFragment) : this(2, fragment)
    constructor(fragment: CallDetailEnrichCallEntry) : this(4, fragment)
    constructor(fragment: ChatBaseFragment) : this(0, fragment)
    constructor(fragment: ImageShareFragment) : this(16, fragment)
    constructor(fragment: MediaExchangePreviewVideoPageFragment) : this(24, fragment)
    constructor(fragment: LargeHolderActionsFragment) : this(18, fragment)
    constructor(fragment: EditMultiLineFragment) : this(25, fragment)
    constructor(fragment: ImagePreviewFragment) : this(17, fragment)
    constructor(fragment: MediaExchangePreviewLocationPageFragment) : this(7, fragment)
    constructor(fragment: ChatbotDetailsFragment) : this(6, fragment)
    constructor(fragment: ContentSharePageFragment) : this(8, fragment)
    constructor(fragment: EnrichedCallFragment) : this(1, fragment)
    constructor(fragment: ComposerRecipientChip) : this(11, fragment)
    constructor(fragment: CameraVideoFragment) : this(20, fragment)
    constructor(fragment: ProvisioningActivity) : this(27, fragment)
    constructor(fragment: MessageListFragment) : this(9, fragment)
    constructor(fragment: ScheduleMessageEditFragment) : this(3, fragment)
}
