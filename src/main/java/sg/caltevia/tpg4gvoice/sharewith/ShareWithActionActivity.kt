/*
 * Runs the share and forward flow: it reads a share request from intent extras, checks it, shows
 * the tabbed recipient picker, and once recipients are picked routes the selected history entries
 * to the right sending path. That path can be direct text sending, a prefilled chat or MMS compose
 * screen, a file transfer, a location share or a broadcast. The picker result enters through
 * performDoneAction, which sets sendInProgress, shows a blocking loading dialog and hands
 * TaskRunnable2 to ThreadManager. From there handleForwardSingleEntry and the compose helpers pick
 * the path. Dialog, overlay and file-transfer answers come back through processDialogResult,
 * handleOverlayResult and the ChatViewCallbacks overrides, which mostly post work to the UI
 * thread. Most paths that end the flow call hideForwardLoading and often finish, and
 * sendInProgress and redirected are cleared again in onPause.
 */
package sg.caltevia.tpg4gvoice.sharewith

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.annotation.UiThread
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT
import com.dortatra.wcl.api.report.ReportGenericData
import com.dortatra.wcl.sdk.filestore.FileStore
import java.util.Arrays
import java.util.Collections
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.chats.ui.GroupMmsActivity
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import unnamed.CompatUtils
import unnamed.AnalyticsEvents
import unnamed.BaseFragment
import unnamed.BundleParcel
import unnamed.CallbackListener2
import unnamed.ChatOptions
import unnamed.ChatUtils2
import unnamed.ChatViewCallbacks
import unnamed.ChatbotFactory
import unnamed.ChatbotUtils
import unnamed.LabelBuilder
import unnamed.CollectionUtils2
import unnamed.ComLibSendResult
import unnamed.Contact3
import unnamed.ParameterItem
import unnamed.ContactsUriCache
import unnamed.DialogAction
import unnamed.WmcDialog
import unnamed.DismissableAction
import unnamed.EmojiProcessor
import unnamed.FileCharsetDetector
import unnamed.FileOperationHelper
import unnamed.FileTransferManagerImpl
import unnamed.FileTransferStartState
import unnamed.GroupChatInfoCache
import unnamed.GroupChatInfoListener
import unnamed.ChatControllerUtils
import unnamed.GroupChatInfoWrapper
import unnamed.GroupChatInfoCallback2
import unnamed.HistoryEntryUtils
import unnamed.LocationShareCallback
import unnamed.LocationUtils
import unnamed.MediaTypes
import unnamed.MessageActionListener
import unnamed.MimeType
import unnamed.MmsAttachment
import unnamed.MmsCache
import unnamed.MmsMessage
import unnamed.MmsUtils
import unnamed.OverlaySheetType
import unnamed.PreferencesManager
import unnamed.SizedTransformation
import unnamed.ResizeWarningTask
import unnamed.ResourceFactory
import unnamed.ShareMmsListener
import unnamed.ShareTargetCallback
import unnamed.ShareWithCallback
import unnamed.ShareWithTabsFragment
import unnamed.ShareWithRunnable
import unnamed.TaskRunnable2
import unnamed.RunnableDispatcher2
import unnamed.BroadcastSender
import unnamed.CallServiceLookup
import unnamed.ShareLocationsCallback
import unnamed.BackgroundTask
import unnamed.BoundTask
import unnamed.ActionRunnable2
import unnamed.CallbackRunnable
import unnamed.ShareWithUtils
import unnamed.SharedHelperHolder
import unnamed.SheetOverlay
import unnamed.SimpleResourceObject
import unnamed.SmsSegments
import unnamed.TechUtils
import unnamed.ProgressTextBuilder
import unnamed.CoreUtils
import unnamed.ThreadManager
import unnamed.ToStringUtils
import unnamed.UiLog
import unnamed.UriUtils3
import unnamed.VCardUtils
import unnamed.WmcOverlayHelper
import unnamed.WmcTask

/**
 * Passes itself as the ChatViewCallbacks receiver to FileTransferManagerImpl.startFileTransfer, so
 * size, resize, permission and completion events for transfers it starts come back to the
 * overrides below.
 */
open class ShareWithActionActivity : BaseActivity(), ChatViewCallbacks {

    /**
     * Share action code read from the launching intent. setupShareActivity accepts only 1 to 5. It
     * is written to and restored from the saved instance state under BUNDLE_EXTRA_ACTION.
     */
    @JvmField
    var shareActionType: Int = 0
    /**
     * Items to share, restored across recreation. For action types 1, 2, 3 and 5 the request is
     * rejected unless this list holds at least one item.
     */
    @JvmField
    var shareItems: ArrayList<out Parcelable>? = null
    /**
     * Optional share text. A non-empty value makes the forward paths open a compose screen with it
     * as the subject instead of sending text directly, and for action type 4 it can stand in for
     * an empty item list.
     */
    @JvmField
    var shareInfo: String? = null

    /**
     * Guards against a second send while one is running. performDoneAction sets it before
     * dispatching the task. resetSendState, onPause and several compose and failure paths clear
     * it.
     */
    @JvmField
    var sendInProgress = false
    /**
     * Set by the first onSingleSendComplete so later completions do not open the chat again.
     * onPause clears it so a later send can redirect once more.
     */
    @JvmField
    var redirected = false

    /**
     * Taken from the launching intent and carried through the saved instance state together with
     * the other share fields.
     */
    @JvmField
    var internalShare = false

    /**
     * On a fresh start it builds the picker fragment and reads the request from the intent. On
     * recreation it only restores the four share fields, because the fragment manager brings back
     * the committed fragment itself.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tag = "ShareWithActionActivity"

        if (savedInstanceState != null) {
            shareActionType = savedInstanceState.getInt("BUNDLE_EXTRA_ACTION")
            shareItems = savedInstanceState.getParcelableArrayList<Parcelable>("BUNDLE_EXTRA_ITEMS")
            shareInfo = savedInstanceState.getString("BUNDLE_EXTRA_INFO")
            internalShare = savedInstanceState.getBoolean("BUNDLE_INTERNAL_SHARE")
        } else {
            // The fragment receives the launching intent before the transaction commits, so it can
            // read the same extras the activity later validates.
            val ft = supportFragmentManager.beginTransaction()
            val f = ShareWithTabsFragment()
            f.handleIntent(intent)
            ft.replace(android.R.id.content, f).commit()

            // Validation runs after the fragment is committed, so an invalid request still
            // finishes the activity even though the picker was already added.
            setupShareActivity(intent)
        }
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Clearing both flags lets the user start a new send and get a new redirect after leaving and
     * returning to the screen.
     */
    public override fun onPause() {
        sendInProgress = false
        redirected = false
        super.onPause()
    }

    /**
     * These keys must match the ones read back in onCreate. A key changed in only one place would
     * silently restore default values.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("BUNDLE_EXTRA_ACTION", shareActionType)
        outState.putParcelableArrayList("BUNDLE_EXTRA_ITEMS", shareItems)
        outState.putString("BUNDLE_EXTRA_INFO", shareInfo)
        outState.putBoolean("BUNDLE_INTERNAL_SHARE", internalShare)

        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // While the fragment in the content container reports content, the back press is consumed
        // here and the activity is not closed.
        val overlayFragment =
            supportFragmentManager.findFragmentById(android.R.id.content) as BaseFragment?
        if (overlayFragment != null && overlayFragment.hasContent()) {
            return
        }

        super.onBackPressed()
    }

    /**
     * The theme comes from the share theme attribute through AttributeManager rather than from a
     * fixed style.
     */
    override fun getThemeOverride(): Int {
        return AttributeManager.INSTANCE.getResourceId(R.attr.wmc_theme_share)
    }

    /**
     * Copies the share extras into the fields and decides whether the request is usable. For
     * example, action 4 with no items but shareInfo set is valid, while action 1 with an empty
     * item list is not and closes the screen.
     */
    private fun setupShareActivity(receivedIntent: Intent) {
        shareActionType = receivedIntent.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHARE_ACTION_TYPE", 0)
        shareInfo = receivedIntent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHARE_ACTION_INFO")
        internalShare = receivedIntent.getBooleanExtra("sg.caltevia.tpg4gvoiceintent.action.EXTRA_INTERNAL_SHARE", false)
        shareItems = receivedIntent.getParcelableArrayListExtra<Parcelable>("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHARE_ACTION_ITEMS")

        UiLog.debug(tag, "setupShareActivity", "action=$shareActionType")

        var shareIntentValid = false
        when (shareActionType) {
            // Types 1, 2 and 3 need at least one item. Text alone is not enough for them.
            1, 2, 3 -> shareIntentValid = !CollectionUtils2.isEmptyCollection(shareItems)
            // Type 4 is the only type that accepts text without items. Either one being present
            // makes it valid.
            4 -> shareIntentValid = !CollectionUtils2.isEmptyCollection(shareItems) || !TextUtils.isEmpty(shareInfo)
            // An unknown type only logs an error and leaves shareIntentValid false, so it ends in
            // the finish below.
            5 -> shareIntentValid = !CollectionUtils2.isEmptyCollection(shareItems)
            else -> UiLog.error(tag, "setupShareActivity", "Invalid share action type")
        }

        // hideForwardLoading is called even though no loading dialog is shown during setup, so
        // this exit has the same teardown as the other ones.
        if (!shareIntentValid) {
            UiLog.warn(tag, "onCreate", "onResume. setup share activity is invalid")
            hideForwardLoading()
            finish()
        }
    }

    /**
     * Reads the flag from the activity's current intent. The launched chat, group and main screens
     * receive this value so they can restore the same tab.
     */
    fun shouldGoToMessageTab(): Boolean {
        return intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", false)
    }

    /**
     * Turns the picker result into a recipient list. Only the first matching extra is used, in
     * this order: single contact point, several contact points, chat URI, group chat URI. Contact
     * points that ContactsUriCache cannot map to a URI are dropped.
     */
    fun performDoneAction(receivedIntent: Intent?) {
        val selectedParticipants: ArrayList<URI?>?
        if (receivedIntent == null) {
            selectedParticipants = null
        } else {
            selectedParticipants = ArrayList()
            // A single picked contact point is resolved through ContactsUriCache. A point that
            // yields no URI adds nothing.
            if (receivedIntent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT")) {
                val contactPoint = receivedIntent.getParcelableExtra<ParameterItem>("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT")
                val uri = contactPoint?.let { ContactsUriCache.uriForContactPoint(it) }
                if (uri != null) {
                    selectedParticipants.add(uri)
                }
            } else if (receivedIntent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINTS_PICKER_RESULT")) {
                // Each contact point of a multi-selection is resolved in turn, and only those that
                // map to a URI are kept, so three picks with one unknown give two recipients.
                for (contactPoint in receivedIntent.getParcelableArrayListExtra<ParameterItem>("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINTS_PICKER_RESULT")!!) {
                    val uri = ContactsUriCache.uriForContactPoint(contactPoint)
                    if (uri != null) {
                        selectedParticipants.add(uri)
                    }
                }
            } else if (receivedIntent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI")) {
                // Chat and group chat results already carry a URI, so it is added as it is without
                // going through ContactsUriCache.
                selectedParticipants.add(receivedIntent.getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI") as URI?)
            } else if (receivedIntent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI")) {
                selectedParticipants.add(receivedIntent.getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI") as URI?)
            }
        }

        // With no recipient, the attempt ends here and the activity closes. It never reaches the
        // double-send guard below.
        if (CollectionUtils2.isEmptyCollection(selectedParticipants)) {
            UiLog.error(tag, "performDoneAction", "no recipients were selected")
            hideForwardLoading()
            finish()
            return
        }

        UiLog.debug(
            tag, "performDoneAction",
            "recipients=$selectedParticipants action=$shareActionType"
        )

        // A second confirm while a send is still running only shows a snackbar. The recipient list
        // just built is thrown away and no second task starts.
        if (sendInProgress) {
            val view = findViewById<View>(android.R.id.content)
            Snackbar.make(view, R.string.res_preposterous_double_send, Snackbar.LENGTH_LONG).show()
            return
        }

        // The flag is set and the blocking dialog is shown before dispatch, so a confirm arriving
        // while the task is queued already hits the guard above.
        sendInProgress = true
        showForwardLoading()

        // The forwarding work is wrapped in a WmcTask with priority 10 and handed to ThreadManager
        // rather than run inline. TaskRunnable2 receives this activity and the resolved
        // recipients.
        val operationTask = WmcTask.Builder("$tag.performDoneAction")
        operationTask.priority = 10
        operationTask.setRunnable(TaskRunnable2(this, selectedParticipants))

        ThreadManager.execute(operationTask.build())
    }

    /**
     * Reports broadcast analytics first, so the event is recorded even when the length check below
     * rejects the text. It then sends the text as a group chat message, and the callback opens the
     * resulting group chat screen.
     */
    fun handleBroadcastStart(availableTech: Int, recipients: Set<URI>, text: String) {
        val analyticsData: ReportGenericData = AnalyticsEvents.trackBroadcast(false, false, recipients.size, "broadcast")
        AnalyticsManager.getInstance().report(analyticsData)
        // The text is rejected only when both checks fail: the technology and recipients do not
        // support long messages, and the text does not fit the SMS segment limit.
        if (!ChatUtils2.supportsLongMessages(availableTech, recipients.toList()) && !SmsSegments.fitsSmsSegmentLimit(text)) {
            UiLog.debug(tag, "handleBroadcastStart", "SMS over the limit!")
            sendInProgress = false
            hideForwardLoading()
            ChatUtils2.showMessageExceedsLimitToast()
            return
        }

        // The listener may run after this activity is gone, so it checks isActivityAlive before
        // building and starting the group chat intent.
        ChatControllerUtils.sendGroupChatMessage(availableTech, recipients, text, -1, object : GroupChatInfoListener {
            override fun onGroupChatInfo(groupChatInfo: GroupChatInfoWrapper?) {
                // A null group chat info is only logged. No screen is opened for it.
                if (groupChatInfo == null) {
                    UiLog.error(tag, "handleBroadcastStart.onBroadcastStarted", "Invalid group chat info!")
                    return
                }
                if (CompatUtils.isActivityAlive(this@ShareWithActionActivity)) {
                    UiLog.debug(tag, "handleBroadcastStart.onBroadcastStarted", "GcInfo=$groupChatInfo")
                    val intent = SharedHelperHolder.getHelper()
                        .createGroupChatIntent(this@ShareWithActionActivity, groupChatInfo)
                    intent.putExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB",
                        shouldGoToMessageTab()
                    )
                    startActivity(intent)
                } else {
                    UiLog.warn(
                        tag, "handleBroadcastStart.onBroadcastStarted",
                        "No activity available! GcInfo=$groupChatInfo"
                    )
                }
            }
        })
    }

    private fun startLocationShare(entry: HistoryEntry, participants: List<URI>) {
        val uris = participants.toTypedArray()
        // Entries of any other type end the share at once through ShareWithUtils.finishShare.
        if (entry.historyId.entryType != 16384) {
            ShareWithUtils.finishShare(this, true)
            return
        }
        // An activity that is no longer alive cannot start the follow-up screens, so the share is
        // ended before anything is sent.
        if (!CompatUtils.isActivityAlive(this)) {
            UiLog.warn("ShareWithUtils", "startLocationShare", "Invalid activity")
            ShareWithUtils.finishShare(this, true)
            return
        }
        UiLog.debug(
            "ShareWithUtils", "startLocationShare",
            "peers: " + Arrays.toString(uris) + " | " + ToStringUtils.describeHistoryEntry(entry)
        )
        // Relies on entries of this type being HistoryEntryData that carry a Location. The bundle
        // is built once and reused by the one-peer and many-peer paths.
        val locationBundle = LocationUtils.createLocationBundle((entry as HistoryEntryData<*>).data as Location)
        // A group chat target is looked up by its first URI, and LocationShareCallback continues
        // the share with the entry once the group info is known.
        if (ShareWithUtils.isGroupChat(uris)) {
            GroupChatInfoCache.getInstance().getGroupChatInfo2(uris[0], LocationShareCallback(listOf(entry), true, this, true))
            return
        }
        // A single peer gets the location share screen with the bundle prefilled instead of a
        // direct send.
        if (uris.size == 1) {
            startActivity(SharedHelperHolder.getHelper().createLocationShareIntent(this, uris[0], false, locationBundle))
            ShareWithUtils.finishShare(this, true)
            return
        }
        // Several peers with entries in CallServiceLookup are resolved through BroadcastSender,
        // and ShareLocationsCallback continues the share.
        if (CallServiceLookup.hasEntries(CollectionUtils2.toArrayList(uris))) {
            BroadcastSender.resolveUris(
                CollectionUtils2.toHashSet(uris), null, -1,
                ShareLocationsCallback(listOf(entry), true, this, true)
            )
            return
        }
        // Otherwise the location is sent to each peer on its own. For example, three peers give
        // three sendLocation calls, then the main screen opens.
        for (uri in uris) {
            ShareWithUtils.sendLocation(uri, locationBundle)
        }
        startActivity(SharedHelperHolder.getHelper().createMainIntent(this))
        ShareWithUtils.finishShare(this, true)
    }

    /**
     * Expands a stored MMS into file resources. It reads the cached, validated MMS contents first
     * and rebuilds them from the stored file when the cache has none. Plain-text parts are left
     * out, so an MMS with a text part and two images gives two resources.
     */
    private fun handleMmsFileEntry(historyEntry: HistoryEntry): ArrayList<SimpleResourceObject> {
        UiLog.debug(
            tag, "handleMmsFileEntry",
            ToStringUtils.describeHistoryEntry(historyEntry)
        )
        val result = ArrayList<SimpleResourceObject>()
        val entryType = historyEntry.historyId.entryType
        // A wrong entry type is only reported as an assertion, and the method then returns an
        // empty list instead of throwing.
        if (entryType != 2) {
            UiLog.logAssertException(RuntimeException("handleMmsFileEntry, entryType=$entryType"))
        } else {
            val ftInfo = (historyEntry as HistoryEntryData<*>).data as FileTransferInfo
            // The cache is tried first. When it has no valid entry, the contents are parsed again
            // from the full path of the stored file.
            var mmsContents = MmsCache.getInstance().getValidatedEntry(ftInfo.id)
            if (mmsContents == null) {
                mmsContents = MmsUtils.createMmsContent(ftInfo.id, FileStore.fullpath(ftInfo.filePath))
            }
            if (mmsContents == null) {
                UiLog.error(tag, "handleMmsFileEntry", "something went wrong on mms contents")
            } else {
                UiLog.debug(
                    tag, "handleMmsFileEntry",
                    "parts=${mmsContents.parts.size}"
                )
                for (part in mmsContents.parts) {
                    if (!part.isPlainTextContent()) {
                        // Each non-text part keeps its own file path, and its content type becomes
                        // the resource's MIME string.
                        val mimeType = part.contentType.toString(2)
                        result.add(SimpleResourceObject(part.filePath, mimeType))
                    }
                }
                UiLog.debug(
                    tag, "handleMmsFileEntry",
                    "forward files size=${result.size}"
                )
            }
        }
        return result
    }

    // Generic binary resources get their MIME type from the file name before the MMS check
    fun isBinaryResource(resource: SimpleResourceObject): Boolean {
        // A true result makes collectTransferResources split the entry into its MMS parts instead
        // of forwarding it as one file.
        val mimeType = MimeType(resource.mType)
        return MediaTypes.isMmsMessage(
            if ("application" == mimeType.majorType && "octet-stream" == mimeType.minorType)
                MediaTypes.parseMimeType(resource.mResource)
            else
                mimeType
        )
    }

    /**
     * Joins the text of chat message entries into one spannable, with line breaks between them.
     * Null entries and other entry types are skipped. The finished text goes through
     * EmojiProcessor.replaceAlternateCodes before it is returned.
     */
    fun buildMessageText(messages: List<HistoryEntry?>): CharSequence {
        val messageText = SpannableStringBuilder()
        for (entry in messages) {
            if (entry != null && entry.historyId.entryType == 1) {
                // A break is added only when the text so far has non-whitespace content. For
                // example, entries "  " and "hi" give "  hi", while "a" and "b" give "a\nb".
                if (!CoreUtils.trimWhitespace(messageText).isEmpty()) {
                    messageText.append("\n")
                }

                if (entry.historyId.entryType == 256) {
                    if (HistoryEntryUtils.getChatbotContentEntry(entry).historyId.entryType == 1) {
                        messageText.append(
                            HistoryEntryUtils.getDisplayContent(
                                entry,
                                (entry as HistoryEntryData<*>).data as ChatMessage
                            )
                        )
                    }
                    continue
                }

                val cm = (entry as HistoryEntryData<*>).data as ChatMessage
                // A bot suggestion is turned into its outgoing message form, and shared client
                // data is shown as the fixed chatbot string instead of its raw content.
                val text: CharSequence = if (MediaTypes.isBotSuggestionType(cm.contenttype)) {
                    ChatbotFactory.getOutgoingMessage(cm.content)
                } else if (MediaTypes.isBotSharedClientDataType(cm.contenttype)) {
                    getString(R.string.chatbot_last_chat_message)
                } else {
                    // The "[botimage] " marker is removed only when the display text starts with
                    // it. Text elsewhere in the message is left alone.
                    HistoryEntryUtils.getDisplayContent(entry, cm).removePrefix("[botimage] ")
                }
                messageText.append(text)
            }
        }

        return EmojiProcessor.replaceAlternateCodes(messageText)
    }

    /**
     * Sends the text to each recipient over the best available technology. Recipients that are
     * over a size limit are skipped, not failed. After the loop it shows the matching notices,
     * opens the main screen and hides the loading dialog.
     */
    fun sendTextToRecipients(recipients: List<URI>, message: String, smsToMmsSetting: Int) {
        val maxSize1to1 = ConfigurationCache.INSTANCE.getMaxSize1To1()
        var showFileSizeReachedToast = false
        var showSmsSizeReachedToast = false
        for (recipient in recipients) {
            // The technology is picked per recipient, so one share can go partly over SMS and
            // partly over other technologies.
            val allAvailableTech = TechUtils.pickBestTech(TechUtils.getAvailableTechs(recipient, null, true), null)
            // The GSM conversion is requested only when the picked technology type is 1. That
            // converted text is what gets sent and measured.
            val convertedMessageText = ChatUtils2.convertToGsmIfNeeded(message, allAvailableTech.type == 1)
            // For type 2, the converted text's byte length is compared with the configured
            // one-to-one maximum. For example, a 5000-byte text with a 4096-byte maximum skips
            // that recipient and raises the size notice.
            if (allAvailableTech.type == 2
                    && FileCharsetDetector.byteLength(convertedMessageText) > maxSize1to1) {
                showFileSizeReachedToast = true
                continue
            }
            val uriRefactored: URI
            // For type 1 the recipient URI is rewritten to the SMS schema. Other types keep the
            // recipient and only have it normalized.
            if (allAvailableTech.type == 1) {
                uriRefactored = UriUtils3.normalizeUriWithSchema(recipient, URI.Schema.SCHEMA_SMS)
                if (smsToMmsSetting != 0) {
                    ChatUtils2.getConvertSmsToMmsSetting()
                }
                // Text over the SMS segment limit is never sent to this recipient. The notice is
                // shown only when the SMS-to-MMS conversion setting reads 0.
                if (!SmsSegments.fitsSmsSegmentLimit(message)) {
                    if (ChatUtils2.getConvertSmsToMmsSetting() == 0) {
                        showSmsSizeReachedToast = true
                    }
                    continue
                }
            } else {
                uriRefactored = UriUtils3.normalizeUri(recipient)
            }
            ChatUtils2.sendTextMessage(
                uriRefactored,
                convertedMessageText,
                ChatUtils2.createPlainTextMediaType(),
                null
            )
        }

        // When any recipient was skipped for size, RunnableDispatcher2 runs on the UI thread once,
        // however many recipients were skipped.
        if (showFileSizeReachedToast) {
            runOnUiThread(RunnableDispatcher2(this))
        }

        // The SMS limit notice is also shown at most once for the whole loop.
        if (showSmsSizeReachedToast) {
            ChatUtils2.showMessageExceedsLimitToast()
        }

        // The main screen opens even when every recipient was skipped, and it carries the message
        // tab flag.
        val intent = SharedHelperHolder.getHelper().createMainIntent(this)
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", shouldGoToMessageTab())
        startActivity(intent)

        hideForwardLoading()
    }

    fun shareTextMessage(recipients: List<URI>, messageText: CharSequence) {
        // Chooses the send path from the chat type that ChatUtils2 derives for the whole recipient
        // list. A type not listed here falls through with no action.
        when (ChatUtils2.getChatTypeForRecipients(recipients)) {
            0, 2 -> {
                val smsToMmsSetting = ChatUtils2.getConvertSmsToMmsSetting()
                val text = messageText.toString()
                // The conversion setting is read once and passed to sendTextToRecipients, so every
                // recipient in this call uses the same value.
                if (smsToMmsSetting == 2) {
                    for (recipient in recipients) {
                        val tech = TechUtils.pickBestTech(TechUtils.getAvailableTechs(recipient, null, true), null).type
                        if (tech != 1) {
                            continue
                        }
                        ChatUtils2.convertToGsmIfNeeded(text, tech == 1)
                        ChatUtils2.getConvertSmsToMmsSetting()
                    }
                }
                sendTextToRecipients(recipients, messageText.toString(), smsToMmsSetting)
            }
            // A one-to-one chat is not sent directly. Its screen opens with the text prefilled,
            // and only the first recipient is used.
            1 -> {
                val intent = SharedHelperHolder.getHelper().createChatIntent(this, recipients[0], messageText, false)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", shouldGoToMessageTab())
                startActivity(intent)
                hideForwardLoading()
            }
            // Group-style types look up the group by the first URI, and GroupChatInfoCallback2
            // continues with the text once the info is known.
            3, 4, 6 ->
                GroupChatInfoCache.getInstance().getGroupChatInfo2(
                    recipients[0],
                    GroupChatInfoCallback2(this, messageText)
                )
            // A broadcast starts with technology value 0. The SMS-to-MMS dialog is shown first
            // only when ChatUtils2 reports that group MMS is required.
            5 -> {
                ChatUtils2.refreshGsmState(messageText.toString())
                val tech = 0
                UiLog.debug(tag, "shareTextMessage", "broadcast chat tech available=$tech")
                if (!ChatUtils2.isGroupMmsRequired(tech, recipients)) {
                    handleBroadcastStart(tech, HashSet(recipients), messageText.toString())
                } else {
                    showBroadcastConvertToMmsDialog(
                        tech,
                        HashSet(recipients),
                        messageText.toString()
                    )
                }
            }
        }
    }

    private fun showBroadcastConvertToMmsDialog(availableTech: Int, recipients: HashSet<URI>, text: String) {
        // If the activity is gone the dialog cannot be shown. The method just returns and leaves
        // the loading state as it is.
        if (!CompatUtils.isActivityAlive(this)) {
            UiLog.debug(
                tag, "showBroadcastConvertToMmsDialog",
                "Activity is not available! Returning without showing sg.caltevia.tpg4gvoice.SIM_ALLOW_SMS_TO_MMS_CONVERSION dialog."
            )
            return
        }
        // Technology, a copy of the recipients and the text are stored under the same keys that
        // processDialogResult reads back when the broadcast dialog is answered.
        val data = BundleParcel.createEmpty()
        data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_TECH_AVAILABLE", availableTech)
        data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_PARTICIPANTS", HashSet(recipients))
        data.putSerializable("sg.caltevia.tpg4gvoice.MESSAGE", text)
        showSmsToMmsConversionDialog("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION", data, true)
    }

    /**
     * Builds the conversion dialog with a checkbox at the bottom. The same data bundle goes on the
     * positive action, the negative action and the cancel data, so processDialogResult finds the
     * participants and text whichever way the dialog closes.
     */
    fun showSmsToMmsConversionDialog(dialogId: String, data: BundleParcel, cancelable: Boolean) {
        val builder = WmcDialog.builder(dialogId)
        builder.setTitle(2131887053)
        // The message is formatted with the current maximum SMS segment setting, so the number
        // shown follows the configuration.
        builder.setMessage(getString(2131887052, SmsSegments.getMaxSegmentsSetting()))
        val checkboxBuilder = LabelBuilder()
        checkboxBuilder.setText(2131886625)
        builder.setBottomViewType(checkboxBuilder)
        val positiveAction = DialogAction.positive()
        positiveAction.setTitleRes(2131887042)
        positiveAction.setData(data)
        builder.addAction(positiveAction)
        val negativeAction = DialogAction.negative()
        negativeAction.setTitleRes(2131886941)
        negativeAction.setData(data)
        builder.addAction(negativeAction)
        builder.cancelable = cancelable
        builder.setCancelData(data)
        unnamed.showDialog(this, builder.build())
    }

    /**
     * Gathers the file resources to forward. An entry without file information is skipped, a plain
     * file is kept as one resource, and an MMS is replaced by its non-text parts. For example, one
     * image plus an MMS with text and two images gives three resources.
     */
    fun collectTransferResources(selectedEntries: List<HistoryEntry>): ArrayList<SimpleResourceObject> {
        val resources = ArrayList<SimpleResourceObject>()
        for (entry in selectedEntries) {
            val resource = HistoryEntryUtils.getFileInformation(entry)
            if (resource == null) {
                continue
            } else if (!isBinaryResource(resource)) {
                resources.add(resource)
            } else {
                val forwardEntries = handleMmsFileEntry(entry)
                resources.addAll(forwardEntries)
            }
        }
        return resources
    }

    /**
     * Puts the single entry into a list so it can use the same collection and compose path as a
     * list of entries.
     */
    private fun composeFromFileTransfer(chatType: Int, targets: List<URI>, singleEntry: HistoryEntry) {
        val resources = collectTransferResources(CollectionUtils2.singletonArrayList(singleEntry))
        composeFromResources(chatType, targets, resources)
    }

    /**
     * A post-call entry with a reason is shared as text. Without shareInfo, and for a chat type
     * that does not use MMS compose, the text is sent directly. Otherwise a compose screen opens
     * with no attachments.
     */
    private fun composeFromPostCall(chatType: Int, targets: List<URI>, singleEntry: HistoryEntry) {
        val messageText: CharSequence = buildMessageText(CollectionUtils2.singletonArrayList(singleEntry))
        if (TextUtils.isEmpty(shareInfo) && !isMmsChatType(chatType, targets)) {
            shareTextMessage(targets, messageText)
        } else {
            launchCompose(chatType, targets, shareInfo, messageText, ArrayList(0))
        }
    }

    private fun showMaxFilesNumberReachedDialog() {
        hideForwardLoading()

        val titleRes = R.string.chat_error_title
        // The limit of 10 shown here matches the attachment limit checked in launchCompose.
        // Dismissing this dialog closes the activity in processDialogResult.
        val messageRes = getString(R.string.chat_max_files_reached, 10)
        val textOk = R.string.dialog_ok
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_MAX_NUMBER_OF_FILES_REACHED")
        builder.setTitle(titleRes)
        builder.setMessage(messageRes)
        val dialogPositiveOk = DialogAction.positive()
        dialogPositiveOk.setTitleRes(textOk)
        builder.addAction(dialogPositiveOk)
        unnamed.showDialog(this, builder.build())
    }

    /**
     * Routes one selected entry by its history entry type. A wrapped chatbot entry is unwrapped
     * and routed again, and an unsupported type closes the screen. Text, file and location entries
     * with no targets show the share error dialog and reset the send state without a failure
     * notice.
     */
    fun handleForwardSingleEntry(chatType: Int, singleEntry: HistoryEntry, targets: List<URI>) {
        when (val entryType = singleEntry.historyId.entryType) {
            1 -> {
                if (targets.isEmpty()) {
                    ChatbotUtils.showShareErrorDialog(this)
                    resetSendState(false)
                    return
                }
                val firstRecipient = targets[0]
                val messageText = buildMessageText(CollectionUtils2.singletonArrayList(singleEntry))
                // shareInfo or an MMS-compose chat type moves plain text into the compose screen
                // instead of sending it right away.
                if (TextUtils.isEmpty(shareInfo) && !isMmsChatType(chatType, targets)) {
                    shareTextMessage(targets, messageText)
                } else {
                    launchCompose(chatType, targets, shareInfo, messageText, ArrayList(0))
                }
            }
            2 -> {
                if (targets.isEmpty()) {
                    ChatbotUtils.showShareErrorDialog(this)
                    resetSendState(false)
                    return
                }
                val firstRecipient = targets[0]
                val fitData = (singleEntry as HistoryEntryData<*>).data as FileTransferInfo
                // A chatbot-type file sent to a chat where ShareWithUtils reports chatbot sharing
                // as restricted ends with the error dialog.
                if (MediaTypes.isShareChatbotType(fitData.fileType) &&
                        ShareWithUtils.isChatbotShareRestricted(chatType, targets)) {
                    ChatbotUtils.showShareErrorDialog(this)
                    resetSendState(false)
                    return
                }
                // The entry URI's scheme counts as MMS when it is mailto or mms.
                val uriSchema = URI.Schema.fromString(singleEntry.uri.scheme)
                val mmsSchema = when (uriSchema) {
                    URI.Schema.SCHEMA_MAILTO, URI.Schema.SCHEMA_MMS -> true
                    else -> false
                }
                val mmsFile = MediaTypes.isMmsType(fitData.fileType)
                // Any one of these sends the file through compose: an MMS file type, an MMS-like
                // scheme, or shareInfo text. An MMS file is unpacked into parts. Any other file
                // becomes compose attachments.
                if (mmsFile || mmsSchema || !TextUtils.isEmpty(shareInfo)) {
                    if (!mmsFile) {
                        val resources = collectTransferResources(CollectionUtils2.singletonArrayList(singleEntry))
                        launchCompose(chatType, targets, shareInfo, null, MmsUtils.toAttachments(resources))
                    } else {
                        composeFromMmsFile(chatType, targets, shareInfo, fitData)
                    }
                    // sendInProgress is cleared here right after the compose step, even when
                    // launchCompose is still waiting for a SIM slot callback.
                    sendInProgress = false
                    return
                }
                // Everything else goes through the regular file transfer path in
                // composeFromResources.
                composeFromFileTransfer(chatType, targets, singleEntry)
            }
            256 -> {
                handleForwardSingleEntry(
                    chatType,
                    HistoryEntryUtils.getChatbotContentEntry(singleEntry), targets
                )
            }
            16384 -> {
                if (targets.isEmpty()) {
                    ChatbotUtils.showShareErrorDialog(this)
                    resetSendState(false)
                    return
                }
                val firstRecipient = targets[0]
                startLocationShare(singleEntry, targets)
            }
            // A post-call entry with a non-empty reason is forwarded as text. Without a reason its
            // file is forwarded instead.
            131072 -> {
                val data = (singleEntry as HistoryEntryData<*>).data as EnrichedCallingPostCallFT
                if (!TextUtils.isEmpty(data.reason)) {
                    composeFromPostCall(chatType, targets, singleEntry)
                } else {
                    composeFromFileTransfer(chatType, targets, singleEntry)
                }
            }
            65536, 262144, 524288 -> composeFromFileTransfer(chatType, targets, singleEntry)
            else -> {
                // An unsupported type closes the activity without running any send path.
                UiLog.warn(
                    tag, "handleForwardSingleEntry",
                    "handleForwardNumber. Unsupported entry type: $entryType"
                )
                hideForwardLoading()
                finish()
            }
        }
    }

    fun composeFromResources(chatType: Int, targets: List<URI>, resources: List<SimpleResourceObject>) {
        // Nothing to send: the failure is logged, and the loading state is cleared so the user can
        // try again.
        if (CollectionUtils2.isEmptyCollection(resources)) {
            UiLog.error(
                tag, "concludeOperationForResources",
                "composeFromResources. something went wrong"
            )
            hideForwardLoading()
            sendInProgress = false
            return
        }

        // Chat types that use MMS compose get the resources as attachments, with no subject and no
        // text.
        if (isMmsChatType(chatType, targets)) {
            val attachments = MmsUtils.toAttachments(resources)
            launchCompose(chatType, targets, null, null, attachments)
            return
        }

        val fileResources = ResourceFactory.createSimpleResources(resources)
        // Only a single target gets a URI hash. For example, one recipient gives that recipient's
        // hash, while three recipients or none give "".
        val hash = if (!CollectionUtils2.isEmptyCollection(targets) && targets.size <= 1)
            FileTransferUtils.getUriHash(targets[0]) else ""
        // The start state asks the user for options and passes this activity as the callback
        // receiver, so prompts and results come back through the overrides below.
        val transferState = FileTransferStartState(0, hash, "")
        transferState.chatType = chatType
        transferState.recipientUris = targets
        transferState.predefinedSlotId = -1
        transferState.predefinedTech = 0
        transferState.baseResources = fileResources
        transferState.outputDataType = 7
        transferState.predefinedSize = null
        transferState.shouldPromptUser = true
        transferState.extraInfo = ""
        (FileTransferManager.getInstance() as FileTransferManagerImpl)
            .startFileTransfer(transferState, this)
    }

    private fun composeFromMmsFile(chatType: Int, targets: List<URI>, providedText: String?, fileInfo: FileTransferInfo) {
        // Same lookup as handleMmsFileEntry: the cache first, then parsing the stored file. It
        // fails only when both give nothing.
        var mmsContents = MmsCache.getInstance().getValidatedEntry(fileInfo.id)
        if (mmsContents == null) {
            mmsContents = MmsUtils.createMmsContent(fileInfo.id, FileStore.fullpath(fileInfo.filePath))
            if (mmsContents == null) {
                UiLog.error(tag, "composeFromMms", "something went wrong on mms contents")
                hideForwardLoading()
                sendInProgress = false
                return
            }
        }
        // The parsed MMS is split into its text and its attachments, then passed on to the compose
        // screen.
        composeFromMmsParts(chatType, targets, providedText, mmsContents)
    }

    fun composeFromMmsParts(chatType: Int, targets: List<URI>, providedText: String?, mmsContents: MmsMessage) {
        val mmsAttachments = ArrayList<MmsAttachment>()
        val stringBuilder = StringBuilder()
        // Text parts are joined into one body and the other parts become attachments. The body is
        // capped at 25000 characters.
        for (mmsPart in mmsContents.parts) {
            if (mmsPart.isPlainTextContent()) {
                val newText = MmsUtils.extractPlainText(Collections.singletonList(mmsPart), true, false)
                // A text part joins the body only if it is non-empty and the total stays within
                // 25000. For example, a 20-character part after 24990 characters gives 25010, so
                // that part goes in as an attachment.
                if (!newText.isEmpty()
                    && (stringBuilder.length + newText.length) <= 25000) {
                    // A line break goes between text parts but not before the first one.
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append("\n")
                    }
                    stringBuilder.append(newText)
                } else {
                    mmsAttachments.add(MmsUtils.getAttachmentFromMmsPart(mmsPart))
                }
            } else {
                // Every non-text part becomes an attachment, whatever its content type.
                mmsAttachments.add(MmsUtils.getAttachmentFromMmsPart(mmsPart))
            }
        }

        // Without a provided text the MMS subject is used
        val defaultSubject =
            if (TextUtils.isEmpty(providedText))
                mmsContents.subject
            else
                providedText
        // The subject given here is dropped again in launchCompose when subjects are disabled.
        launchCompose(chatType, targets, defaultSubject, stringBuilder.toString(), mmsAttachments)
    }

    fun showForwardLoading() {
        val titleRes = R.string.res_please_wait
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SHARE_WITH_FORWARD_LOADING")
        // The dialog cannot be cancelled, so it stays until one of the paths calls
        // hideForwardLoading with the same id.
        builder.cancelable = false
        val bVCBuilder = ProgressTextBuilder()
        bVCBuilder.setTextRes(titleRes)
        builder.setBottomViewType(bVCBuilder)
        unnamed.showDialog(this, builder.build())
    }

    fun hideForwardLoading() {
        unnamed.dismissDialogs(this, "sg.caltevia.tpg4gvoice.SHARE_WITH_FORWARD_LOADING")
    }

    /**
     * Ends a send attempt: the guard is cleared and the loading dialog is dismissed. Only with
     * showFailure is RunnableDispatcher2 also posted to the UI thread.
     */
    fun resetSendState(showFailure: Boolean) {
        sendInProgress = false
        hideForwardLoading()
        if (!showFailure) {
            return
        }
        runOnUiThread(RunnableDispatcher2(this))
    }

    /**
     * Opens or starts an MMS-style compose for the given chat type. Paths that build an intent end
     * the activity after starting it. Paths that send directly or wait for a SIM slot return early
     * and leave the activity open for the callback.
     */
    fun launchCompose(
        chatType: Int,
        receivers: List<URI>,
        subject: String?,
        content: CharSequence?,
        attachments: ArrayList<MmsAttachment>
    ) {
        if (receivers.isNotEmpty()) {
            val receiver = receivers[0]
        }
        val simSlots = ChatUtils2.validSlotIds
        // More than 10 attachments stops here with a dialog. Exactly 10 is allowed.
        if (10 < attachments.size) {
            showMaxFilesNumberReachedDialog()
            return
        }
        // When the subject feature is off, the subject is dropped for every chat type.
        val simpleSubject = if (ChatUtils2.isSubjectEnabled()) subject else null
        val intent: Intent
        when (chatType) {
            // A one-to-one chat gets a chat screen with the content and attachments prefilled.
            // Only the first receiver is used.
            1 -> {
                intent = SharedHelperHolder.getHelper().createChatWithAttachmentsIntent(
                    this, receivers[0], 0,
                    null, true, content, -1, false, simpleSubject, attachments
                )
            }

            2 -> {
                // When the slot id would be ignored, the MMS is sent right away and
                // ShareMmsListener gets the result. Otherwise ShareTargetCallback resumes once a
                // SIM slot is chosen.
                if (MmsUtils.willSlotIdBeIgnored()) {
                    (FileTransferManager.getInstance() as FileTransferManagerImpl).sendComposedMmsFile(
                        ShareMmsListener(this), 2, receivers,
                        simpleSubject, content?.toString(), attachments, -1
                    )
                } else {
                    ChatUtils2.provideSimSlot(
                        ShareTargetCallback(
                            this,
                            receivers,
                            simpleSubject,
                            content,
                            attachments
                        )
                    )
                }
                // No intent is built on this path, so the shared tail below, including finish, is
                // skipped.
                return // Waiting for callback.
            }

            // Same split as type 2, but the real chat type is passed on and ShareWithCallback
            // carries it back.
            4, 5 -> {
                if (MmsUtils.willSlotIdBeIgnored()) {
                    (FileTransferManager.getInstance() as FileTransferManagerImpl).sendComposedMmsFile(
                        ShareMmsListener(this), chatType, receivers,
                        simpleSubject, content?.toString(), attachments, -1
                    )
                } else {
                    ChatUtils2.provideSimSlot(
                        ShareWithCallback(
                            this,
                            chatType,
                            receivers,
                            simpleSubject,
                            content,
                            attachments
                        )
                    )
                }
                return // Waiting for callback.
            }

            6 -> {
                val helper = SharedHelperHolder.getHelper()
                val groupUri = receivers[0]
                // Tablets open the tab navigation screen and phones open the group MMS screen.
                // Each gets its own flag value, and the shared tail adds another flag to both.
                if (DeviceUtils.isTablet()) {
                    intent = Intent(this, TabNavActivity::class.java)
                    intent.flags = 603979776
                } else {
                    intent = Intent(this, GroupMmsActivity::class.java)
                    intent.flags = 67108864
                }
                // The group URI is checked through the helper before it is put on the intent as
                // the phone number.
                intent.action = "sg.caltevia.tpg4gvoice.intent.action.OPEN_GROUP_MMS"
                helper.checkContactUri(groupUri)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", groupUri)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SEND_MESSAGE", false)
                // Content, subject and attachments are added only when present, so the receiving
                // screen can tell which of them were shared.
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE", content)
                }
                if (!TextUtils.isEmpty(simpleSubject)) {
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SUBJECT", simpleSubject)
                }
                if (!CollectionUtils2.isEmptyCollection(attachments)) {
                    intent.putParcelableArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_ATTACHMENTS", attachments)
                }
                // A SIM slot of -1 is added only when something is prefilled.
                if (intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE")
                    || intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SUBJECT")
                    || intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_ATTACHMENTS")) {
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.SIM_SLOT", -1)
                }
                helper.addLaunchExtras(intent)
            }

            else -> {
                UiLog.logAssertException(RuntimeException("ChatType=$chatType does not support mms compose"))
                return
            }
        }
        // Shared tail for the paths that built an intent: add the tab flag, OR in one more flag
        // while keeping the ones already set, start the screen, hide the loading dialog, then
        // finish.
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", shouldGoToMessageTab())
        intent.flags = intent.flags or 0x10000000
        startActivity(intent)
        hideForwardLoading()
        finish()
    }

    @UiThread
    fun redirectToChat(chatType: Int, selectedParticipant: URI?) {
        // A null intent from ChatUtils2 means there is no chat screen for this type and
        // participant, so the activity closes without redirecting.
        val intent = ChatUtils2.getOpenChatIntent(this, chatType, selectedParticipant)
        if (intent == null) {
            UiLog.error(tag, "redirectResult", "Invalid intent! chatType=$chatType, uri=$selectedParticipant")
            hideForwardLoading()
            finish()
            return
        }

        UiLog.debug(tag, "redirectResult", "chatType=$chatType, uri=$selectedParticipant")
        // The extra flag is ORed in so the flags already on the intent are kept.
        intent.flags = intent.flags or 0x10000000
        intent.putExtra(
            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB",
            shouldGoToMessageTab()
        )
        startActivity(intent)

        hideForwardLoading()
        finish()
    }

    fun showVCardInfoSheet(contact: Contact3, chatType: Int, participants: List<URI>, vCardPath: String?) {
        // Contact, chat type, participants and the optional vCard path go to the info sheet as its
        // arguments.
        val data = BundleParcel.createEmpty()
        data.putParcelable("sg.caltevia.tpg4gvoice.CONTACT", contact)
        data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_TYPE", chatType)
        data.putSerializableList("sg.caltevia.tpg4gvoice.URI_LIST", participants)
        if (!TextUtils.isEmpty(vCardPath)) {
            data.putSerializable("sg.caltevia.tpg4gvoice.VCARD_FILE_PATH", vCardPath)
        }
        // The overlay id must match the ids checked in handleFileRequest and handleOverlayResult,
        // or the sheet's result would not reach this activity.
        val sheetBuilder = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO")
        val screenBuilder = OverlaySheetType.builder("sg.caltevia.tpg4gvoice.VCARD_INFO")
        screenBuilder.setArguments(data)
        sheetBuilder.setSheetType(screenBuilder)
        WmcOverlayHelper.showOverlay(this, sheetBuilder.build())
    }

    // Redirect related callbacks

    override fun onSingleSendComplete(sendResult: ComLibSendResult, tech: String) {
        // Redirects to the resulting chat after the first completed send. For a broadcast (chat
        // type 5) it also reports analytics with the recipient count. The redirect itself runs on
        // the UI thread through ShareWithRunnable.
        UiLog.debug(tag, "onSingleSendComplete", "result=$sendResult")

        if (sendResult !is ComLibSendResult) return

        hideForwardLoading()

        // The loading dialog is hidden on every completion, but only the first one opens the chat.
        if (redirected) {
            UiLog.debug(tag, "onSingleSendComplete", "it should be redirected only once")
            return
        }
        redirected = true

        val chatType = sendResult.baseRecipient.chatType
        val peer = sendResult.ftInfo.peer
        if (chatType == 5) {
            val analyticsData: ReportGenericData = AnalyticsEvents.trackBroadcast(
                false, false, sendResult.baseRecipient.getRecipientCount(),
                "broadcast"
            )
            AnalyticsManager.getInstance().report(analyticsData)
        }

        runOnUiThread(ShareWithRunnable(this, chatType, peer))
    }

    override fun handleFileRequest(viewTag: String): Boolean {
        // Returns true only for the vCard info sheet id.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO" == viewTag
    }

    override fun onPermissionResult(
        failedFilesCount: Int,
        failedFilesPaths: List<String>,
        dismissableFilesAction: DismissableAction) {
        // Like the overrides below, this one only moves the call onto the UI thread and hands its
        // arguments to a dedicated runnable.
        runOnUiThread(BackgroundTask(this, failedFilesCount, failedFilesPaths, dismissableFilesAction))
    }

    override fun showDismissableAction(dismissableFilesAction: DismissableAction) {
        UiLog.debug(tag, "onInvalidFilesSelected", "")
        runOnUiThread(TaskRunnable2(this, dismissableFilesAction))
    }

    override fun onSizeOptionSelected(show: Boolean, dismissableAction: DismissableAction) {
        UiLog.debug(tag, "showDownloadingDialog", " show=$show")
        runOnUiThread(CallbackRunnable(this, show, dismissableAction))
    }

    override fun setMessageActionListener(actionListener: MessageActionListener) {
        UiLog.debug(tag, "hasRemoteFiles", "")
        runOnUiThread(TaskRunnable2(this, actionListener))
    }

    override fun applyChatOptions(options: ChatOptions) {
        UiLog.debug(tag, "onSimSlotRequest", "")
        runOnUiThread(TaskRunnable2(this, options))
    }

    override fun onResizeOptionNeeded(
        sizeOptionsSet: Set<Int>,
        sizeCategories: List<SizedTransformation.SizeCategory>,
        listener: CallbackListener2
    ) {
        UiLog.debug(tag, "onResizeOptionNeeded", "=$sizeOptionsSet sizes=$sizeCategories")
        runOnUiThread(ActionRunnable2(this, sizeOptionsSet, sizeCategories, listener))
    }

    override fun onResizeWarningExceed(
        selectedSize: Long,
        multiLimitExceeded: Boolean,
        dismissableAction: MessageActionListener
    ) {
        UiLog.debug(tag, "onResizeWarningExceed", "=" + selectedSize + " isMultiFile=" + multiLimitExceeded)
        runOnUiThread(ResizeWarningTask(this, selectedSize, multiLimitExceeded, dismissableAction))
    }

    override fun onResizeMaxExceeded(selectedSize: Long, dismissableAction: DismissableAction) {
        UiLog.debug(tag, "onResizeMaxExceeded", "=$selectedSize")
        runOnUiThread(BoundTask(this, selectedSize, dismissableAction))
    }

    override fun handleOverlayResult(viewTag: String, action: String, data: BundleParcel): Boolean {
        // Only the vCard sheet's CANCEL action is handled here. Its data decides whether the share
        // was dropped or confirmed, and anything else returns false for other handlers.
        if (viewTag != "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO"
                || "sg.caltevia.tpg4gvoice.WMCOverlay.CANCEL" != action) {
            return false
        }
        // Empty data, or data without a contact, means the vCard share was cancelled, so the
        // activity closes.
        if (!data.isNotEmpty()) {
            UiLog.debug(tag, "processOnOverlayResult", "share vCard canceled, no data")
            hideForwardLoading()
            finish()
            return true
        }
        if (!data.containsKey("sg.caltevia.tpg4gvoice.intent.extra.CONTACT")) {
            UiLog.debug(tag, "processOnOverlayResult", "share vCard canceled")
            hideForwardLoading()
            finish()
            return true
        }
        // The loading dialog is shown again because saving the vCard and starting the transfer
        // follow.
        showForwardLoading()
        val vCardFile = VCardUtils.saveVCardFromIntent(data)
        // If the vCard cannot be saved, the activity closes and an assertion is logged. The result
        // still counts as handled.
        if (vCardFile == null) {
            hideForwardLoading()
            finish()
            UiLog.logAssertException(RuntimeException("result vCardFile is not valid"))
            return true
        }
        val resource = SimpleResourceObject(vCardFile, MediaTypes.getMimeType(vCardFile))
        // Chat type and URI list are read from a bundle nested under the share data key, not from
        // the top-level result bundle.
        val shareData = data.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_SHARE_KDATA") as BundleParcel
        composeFromResources(
            shareData.getSerializable("sg.caltevia.tpg4gvoice.CHAT_TYPE") as Int,
            shareData.getSerializableList("sg.caltevia.tpg4gvoice.URI_LIST"),
            CollectionUtils2.singletonArrayList(resource)
        )
        return true
    }

    override fun processDialogResult(viewTag: String, action: String, data: BundleParcel): Boolean {
        // Answers to dialogs started by this flow. File-transfer dialogs go to FileOperationHelper
        // first, and anything not handled here goes to the base class.
        when (viewTag) {
            "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS",
            "sg.caltevia.tpg4gvoice.CHAT_FILE_SIZE_WARNING",
            "sg.caltevia.tpg4gvoice.CHAT_EMPTY_FILE_WARNING",
            "sg.caltevia.tpg4gvoice.CHAT_FILE_SELECT_SIM_SLOT",
            "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION",
            "sg.caltevia.tpg4gvoice.CHAT_SELECT_FILE_RESIZE_OPTION",
            "sg.caltevia.tpg4gvoice.CHAT_FILE_MAX_SIZE_REACHED",
            "sg.caltevia.tpg4gvoice.NOT_WHITELISTED_SENDING_FILE_TRANSFER" -> {
                // When FileOperationHelper does not handle the result, it falls through to the
                // base class.
                if (FileOperationHelper.processDialogResult(viewTag, action, data)) {
                    return true
                }
            }
            "sg.caltevia.tpg4gvoiceCHAT_FILE_TRANSFER_DELIVERY_NOT_AVAILABLE" -> {
                // Dismissing only closes the dialog. Any other action redirects to the chat given
                // by the peer and chat type stored in the dialog data.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" == action) return true

                val peer = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI?
                val peerTech = data.getSerializable("sg.caltevia.tpg4gvoice.CHAT_TYPE") as Int
                redirectToChat(peerTech, peer)
                return true
            }
            "sg.caltevia.tpg4gvoice.CHAT_SINGLE_ALLOW_SMS_TO_MMS_CONVERSION" -> {
                val participants = data.getSerializable("sg.caltevia.tpg4gvoice.CHAT_SINGLE_PARTICIPANTS") as ArrayList<URI>
                val textMessage = data.getSerializable("sg.caltevia.tpg4gvoice.MESSAGE") as String
                // A checked box stores 1 for convert_sms_to_mms before the action is checked, so
                // it is saved even when the user picks negative.
                if (data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                    PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms", 1)
                }

                // Positive sends with the conversion option stored in the dialog data, and
                // negative sends with 0.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val convertToMmsSetting = data.getSerializable("sg.caltevia.tpg4gvoice.CHAT_CONVERT_TO_MMS_OPTION") as Int
                    sendTextToRecipients(participants, textMessage, convertToMmsSetting)
                    return true
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" == action) {
                    sendTextToRecipients(participants, textMessage, 0)
                    return true
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" == action) {
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_MAX_NUMBER_OF_FILES_REACHED" -> {
                // Only dismissal is handled: it hides the loading dialog and closes the activity.
                // Other actions go on to the base class.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" == action) {
                    hideForwardLoading()
                    finish()
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION" -> {
                // These keys match the bundle built in showBroadcastConvertToMmsDialog.
                val availableTech = data.getSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_TECH_AVAILABLE") as Int
                val broadcastRecipients = data.getSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_PARTICIPANTS") as Set<URI>
                val broadcastText = data.getSerializable("sg.caltevia.tpg4gvoice.MESSAGE") as String
                // Positive keeps the stored technology and, when the box is checked, saves 1 for
                // convert_sms_to_mms after the broadcast has started.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    handleBroadcastStart(availableTech, broadcastRecipients, broadcastText)
                    if (data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms", 1)
                    }
                    return true
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" == action) {
                    // Retry without the SMS technology
                    val convertedAvailableTech = availableTech and 4.inv()
                    // Clearing bit 4 turns, for example, 6 into 2, while 0 stays 0. When the box
                    // is checked, 0 is saved as the preference.
                    handleBroadcastStart(
                        convertedAvailableTech,
                        broadcastRecipients,
                        broadcastText
                    )
                    if (data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms", 0)
                    }
                    return true
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" == action) {
                    return true
                }
            }
        }

        // Also reached when a listed dialog's action matches none of the branches above.
        return super.processDialogResult(viewTag, action, data)
    }

    override fun onComplete(success: Boolean) {
        UiLog.debug(tag, "onOperationFinish", "success=$success")
        // A successful operation needs nothing more here. A failure resets the send state and
        // posts the failure notice.
        if (success) {
            return
        }
        resetSendState(true)
    }

    companion object {
        /**
         * Exposed to Java callers as a static field with the value 0.
         */
        @JvmField
        val DEFAULT_STATE: Int = 0

        // not all chat types support mms compose
        @JvmStatic
        fun isMmsChatType(chatType: Int, participants: List<URI>): Boolean {
            // Only chat type 6 gives true. Type 1 still reads the first participant, so it needs a
            // non-empty list, and it then returns false like every other type.
            if (chatType != 1) {
                return chatType == 6
            }
            val entry = participants[0]
            return false
        }
    }
}
