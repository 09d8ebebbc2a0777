/*
 * Wraps one deferred UI action as a Runnable that couples a target object with an argument and a
 * task id. Each constructor overload fixes the task id from its parameter types, so the caller
 * picks the action by the types it passes and never sets the id itself. run() switches on that id,
 * casts target and argument back to the types that overload accepted, and acts on the target:
 * refreshing adapter rows, updating toolbars and subjects, showing dialogs, starting activities or
 * dropping cache entries. All three fields are vals set at construction, so a runnable carries
 * everything it needs until it is run.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File
import java.util.Date
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider
import sg.caltevia.tpg4gvoice.location.ui.LocationActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Runnable for performing a UI operation
 */
class UiTaskRunnable : Runnable {

	/**
	 * Selects the branch of run(); it is assigned only by the constructors, from the private
	 * constants in the companion object.
	 */
	val taskId: Int
	/**
	 * Declared as Any? so one class can serve every task; each constructor stores a typed
	 * parameter here and in argument, and run() casts both back, so an overload and its branch
	 * must agree on types.
	 */
	val target: Any?
	val argument: Any?

	constructor(target: GroupChatFragment, argument: Map<*, *>) {
		// Overloads differ only in their parameter types, which means passing a bare null resolves
		// to whichever overload of that target type takes a nullable argument. For
		// GroupMmsChatFragment that is the wait-for-recipients task; for ChatBaseFragment it is
		// the call dialog.
		this.taskId = TASK_GROUP_CHAT_INFO_UPDATE
		this.target = target
		this.argument = argument
	}

	/**
	 * Same Map argument as the GroupChatFragment overload; the target type alone decides between
	 * the two info-update tasks.
	 */
	constructor(target: GroupMmsChatFragment, argument: Map<*, *>) {
		this.taskId = TASK_GROUP_MMS_CHAT_INFO_UPDATE
		this.target = target
		this.argument = argument
	}

	/**
	 * The nullable wrapper is deliberate: run() handles null here by showing an error and
	 * finishing the fragment.
	 */
	constructor(target: GroupMmsChatFragment, argument: GroupChatInfoWrapper?) {
		this.taskId = TASK_WAIT_FOR_RECIPIENTS
		this.target = target
		this.argument = argument
	}

	constructor(target: GroupChatDeliveryInfoFragment, argument: ArrayList<*>) {
		this.taskId = TASK_GROUP_CHAT_DELIVERY_INFO_UPDATE
		this.target = target
		this.argument = argument
	}

	constructor(target: AvatarSelectionFragment, argument: List<*>) {
		this.taskId = TASK_AVATAR_SELECTED
		this.target = target
		this.argument = argument
	}

	constructor(target: MmsCache, argument: List<*>) {
		this.taskId = TASK_DELETE_ALL_MESSAGE_IDS_FROM_MMS_CACHE
		this.target = target
		this.argument = argument
	}

	constructor(target: GalleryFileHandler, argument: SimpleResourceObject) {
		this.taskId = TASK_SHOW_PHOTO_PREVIEW
		this.target = target
		this.argument = argument
	}

	/**
	 * Three overloads take a MessageActionListener; the target type decides whether the
	 * confirmation uses a presenter, an owner or the fragment itself.
	 */
	constructor(target: ChatFragmentCallback, argument: MessageActionListener) {
		this.taskId = TASK_SHOW_DOWNLOAD_CONFIRMATION
		this.target = target
		this.argument = argument
	}

	/** The chat background's file is remote: its chat details ask before downloading it. */
	constructor(target: BackgroundFileListener, argument: MessageActionListener) {
		this.taskId = TASK_SHOW_BACKGROUND_DOWNLOAD_CONFIRMATION
		this.target = target
		this.argument = argument
	}

	constructor(target: ChatBaseFragment, argument: Intent) {
		this.taskId = TASK_START_ACTIVITY
		this.target = target
		this.argument = argument
	}

	constructor(target: ChatBaseFragment, argument: String) {
		this.taskId = TASK_NOTIFY_ADAPTER_BY_KEY
		this.target = target
		this.argument = argument
	}

	/**
	 * run() casts the argument to a non-null URI, so a null passed here fails at that cast when
	 * the task runs.
	 */
	constructor(target: ChatBaseFragment, argument: URI?) {
		this.taskId = TASK_POPULATE_CALL_ACTION_DIALOG
		this.target = target
		this.argument = argument
	}

	constructor(target: GroupChatDetailsFragment, argument: Date) {
		this.taskId = TASK_UPDATE_SUBTITLE
		this.target = target
		this.argument = argument
	}

	constructor(target: GroupChatDetailsFragment, argument: List<*>) {
		this.taskId = TASK_ON_LAST_LOCATIONS_GROUP_CHAT
		this.target = target
		this.argument = argument
	}

	constructor(target: ConversationSubmenuFragment, argument: String) {
		this.taskId = TASK_CONVERSATION_SUBMENU_FRAGMENT_NOTIFY_ADAPTER_BY_KEY
		this.target = target
		this.argument = argument
	}

	constructor(target: ActionButtonsSettingProvider, argument: URI?) {
		this.taskId = TASK_SHOW_CALL_ACTION_SELECTION
		this.target = target
		this.argument = argument
	}

	constructor(target: ChatInputFragment, argument: List<*>) {
		this.taskId = TASK_CHAT_INPUT_SCAN_COMPLETE
		this.target = target
		this.argument = argument
	}

	constructor(target: PackageListCallbackAdapter, argument: QuickShareAction) {
		this.taskId = TASK_COMPLETE_ACTION
		this.target = target
		this.argument = argument
	}

	constructor(target: GroupChatFragment, argument: Drawable) {
		this.taskId = TASK_UPDATE_LOGO
		this.target = target
		this.argument = argument
	}

	constructor(target: GroupMmsChatFragment, argument: Drawable) {
		this.taskId = TASK_UPDATE_GROUP_MMS_LOGO
		this.target = target
		this.argument = argument
	}

	constructor(target: SingleChatFragment, argument: URI) {
		this.taskId = TASK_UPDATE_URI
		this.target = target
		this.argument = argument
	}

	constructor(target: SingleChatFragment, argument: Drawable) {
		this.taskId = TASK_UPDATE_SINGLE_CHAT_LOGO
		this.target = target
		this.argument = argument
	}

	/**
	 * For ChatComposerFragment both this and the Bitmap? overload accept null, so a bare null does
	 * not compile; pass a typed variable.
	 */
	constructor(target: ChatComposerFragment, argument: URI?) {
		this.taskId = TASK_ON_URI_REMOVED
		this.target = target
		this.argument = argument
	}

	constructor(target: ChatComposerFragment, argument: Set<*>) {
		this.taskId = TASK_ON_URIS_REMOVED
		this.target = target
		this.argument = argument
	}

	constructor(target: ChatComposerFragment, argument: Bitmap?) {
		this.taskId = TASK_SET_BACKGROUND
		this.target = target
		this.argument = argument
	}

	/**
	 * A null URI fails at the non-null cast in run(), as with the other URI? overloads.
	 */
	constructor(target: ComposerRecipientsController, argument: URI?) {
		this.taskId = TASK_UPDATE_CHIP_STATE
		this.target = target
		this.argument = argument
	}

	constructor(target: ComposerRecipientsController, argument: Set<*>) {
		this.taskId = TASK_UPDATE_CHIP_STATES
		this.target = target
		this.argument = argument
	}

	constructor(target: NewGroupChatFragment, argument: GroupChatInfoWrapper?) {
		this.taskId = TASK_SHOW_GROUP_INFO
		this.target = target
		this.argument = argument
	}

	constructor(target: NewGroupChatFragment, argument: String) {
		this.taskId = TASK_UPDATE_GROUP_CHAT_PROFILE
		this.target = target
		this.argument = argument
	}

	constructor(target: NewGroupChatFragment, argument: MessageActionListener) {
		this.taskId = TASK_SHOW_PHOTO_SELECTOR
		this.target = target
		this.argument = argument
	}

	/**
	 * The target is the nested listener, not the fragment; run() reaches the fragment through
	 * listener.fragment.
	 */
	constructor(target: NewGroupChatFragment.GroupInfoListener, argument: GroupChatInfoWrapper?) {
		this.taskId = TASK_FINISH_WITH_RESULT
		this.target = target
		this.argument = argument
	}

	/**
	 * A taskId that matches no branch does nothing, because the when has no else branch.
	 */
	override fun run() {
		when (taskId) {
			// The map's keys are participant URIs whose info changed; its values are never read.
			// After the toolbar and header are refreshed, only visible incoming rows whose sender
			// is a key are rebound. Example: rows 3 to 7 are visible and row 5 is from a changed
			// sender, so only row 5 is notified.
			TASK_GROUP_CHAT_INFO_UPDATE -> {
				val fragment = target as GroupChatFragment
				val changes = argument as Map<*, *>
				fragment.updateToolbar2()

				// The header item is rebuilt from whatever groupChatInfo the fragment holds when
				// this runs.
				fragment.messageAdapter.setGroupInfoItem(ChatGroupInfoItem(fragment.context!!, fragment, fragment.groupChatInfo))

				val recentFirstVisible = fragment.recyclerView.firstVisiblePosition
				val recentLastVisible = fragment.recyclerView.lastVisiblePosition
				val adapter = fragment.messageAdapter

				// Verify if first and last visible positions are within the adapter's item count
				if (recentFirstVisible >= 0 && recentLastVisible >= 0 && recentLastVisible < adapter.getItemCount()) {
					for (adapterPosition in recentFirstVisible..recentLastVisible) {
						val item = adapter.getItem(adapterPosition)
						if (item != null) {
							val entry = item.historyEntry
							if (HistoryEntryUtils.isIncomingEntry(entry)) {
								val senderUri = HistoryEntryUtils.getSenderUri(entry)
								// Outgoing rows, rows without a sender URI and rows from unchanged
								// senders keep their current binding.
								if (senderUri == null || !changes.keys.contains(senderUri)) {
									continue
								}
								adapter.notifyItemChanged(adapterPosition)
							}
						}
					}
				}
			}

			// Mirrors the group chat branch above with the MMS fragment's own view update; keep
			// the two in step when changing the row-refresh rule.
			TASK_GROUP_MMS_CHAT_INFO_UPDATE -> {
				val fragment = target as GroupMmsChatFragment
				val changes = argument as Map<*, *>
				fragment.updateGroupInfoViews()

				fragment.messageAdapter.setGroupInfoItem(
					ChatGroupInfoItem(fragment.context!!, fragment, fragment.groupChatInfo))

				val recentFirstVisible = fragment.recyclerView.firstVisiblePosition
				val recentLastVisible = fragment.recyclerView.lastVisiblePosition
				val adapter = fragment.messageAdapter

				// Verify if first and last visible positions are within the adapter's item count
				if (recentFirstVisible >= 0 && recentLastVisible >= 0 && recentLastVisible < adapter.getItemCount()) {
					for (adapterPosition in recentFirstVisible..recentLastVisible) {
						val item = adapter.getItem(adapterPosition)
						if (item != null) {
							val entry = item.historyEntry
							if (HistoryEntryUtils.isIncomingEntry(entry)) {
								val senderUri = HistoryEntryUtils.getSenderUri(entry)
								if (senderUri == null || !changes.keys.contains(senderUri)) {
									continue
								}
								adapter.notifyItemChanged(adapterPosition)
							}
						}
					}
				}
			}

			TASK_WAIT_FOR_RECIPIENTS -> {
				val fragment = target as GroupMmsChatFragment
				val chatInfo = argument as GroupChatInfoWrapper?

				if (chatInfo == null) {
					// A null wrapper means the info could not be loaded, so the fragment shows an
					// error and finishes instead of staying open without info.
					UiLog.error(fragment.logTag,
						"onActivityCreated.getGroupChatInfo.runOnUiThread",
						"Invalid group chat info!")
					fragment.showErrorAndFinish(R.string.error_invalid_parameter)
				} else {
					val chatUri = chatInfo.uri

					// An empty username in the chat URI sends the fragment to wait for recipients.
					// A false result from that wait ends the fragment with an error, and either
					// way groupChatInfo is left unset.
					if (TextUtils.isEmpty(chatUri.getUsername())) {
						if (!fragment.waitForRecipients()) {
							fragment.showErrorAndFinish(R.string.error_invalid_parameter)
						}

						return
					}

					// A wrong chat type is only reported as an assertion; execution continues and
					// the info is still stored.
					if (chatInfo.type != GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS) {
						val msg = "${(fragment).logTag} - invalid group chat type = ${chatInfo.type}"
						UiLog.logAssertException(IllegalArgumentException(msg))
					}

					(fragment).groupChatInfo = chatInfo

					// The return after the dialog stops the scan, so at most one warning is shown
					// however many participants are blocked.
					for (p in chatInfo.participants) {
						if (BlackListManager.getInstance().isBlocked(p.uri)) {
							val dialogBuilder = WmcDialog.builder(
								"sg.caltevia.tpg4gvoice.CHAT_BLOCKED_PARTICIPANTS_WARNING")
							dialogBuilder.setTitle(R.string.dialog_notification_title)
							dialogBuilder.setMessage(R.string.chat_message_blocked_participants)
							val actionBuilder = DialogAction.neutral()
							actionBuilder.setTitleRes(R.string.ok)
							dialogBuilder.addAction(actionBuilder)

							unnamed.showDialog(fragment, dialogBuilder.build())

							return
						}
					}

				}
			}

			TASK_GROUP_CHAT_DELIVERY_INFO_UPDATE -> {
				val fragment = target as GroupChatDeliveryInfoFragment
				val list = argument as ArrayList<*>
				// An empty list switches to the empty state without calling setDeliveryInfo, so
				// the adapter's rows are left as they were.
				if (list.isEmpty()) {
					fragment.showEmptyState(true)
				} else {
					fragment.showEmptyState(false)
					fragment.adapter.setDeliveryInfo(list as List<ParticipantDeliveryInfo>)
				}
			}

			TASK_AVATAR_SELECTED -> {
				val fragment = target as AvatarSelectionFragment
				val argument = argument as List<*>

				// Only the first list element is used, so the list must hold at least one
				// SimpleResourceObject. Clearing photoPath first drops any picked file, so the
				// chosen resource is what setGroupPhoto receives.
				val f = fragment.fragment
				f.photoPath = null
				f.setGroupPhoto((argument[0] as SimpleResourceObject).mResource)
			}

			TASK_DELETE_ALL_MESSAGE_IDS_FROM_MMS_CACHE -> {
				val cache = target as MmsCache
				val messageIds = argument as List<*>

				// For each matching id the message is removed from mmsCache by entry id, and each
				// of its parts is handled in turn.
				if (!CollectionUtils2.isEmptyCollection(messageIds)) {
					for (historyId in messageIds as List<HistoryID>) {
						// Process MMS history IDs only
						if (historyId.getEntryType() == 2) {
							val message = cache.mmsCache.remove(historyId.getEntryId())
							if (message != null) {
								for (part in message.parts) {
									// Drop the cached content of audio and text parts
									if (part.isAudioContent() || part.isPlainTextContent()) {
										// The text cache is keyed by the part's file path, so its
										// entry is removed before the file at that path is
										// deleted.
										cache.textCache.remove(part.filePath)
									}

									val file = File(part.filePath)
									// Every part's file is deleted, not only audio and text ones,
									// and the boolean result of delete is not checked.
									file.delete()
								}
							}
						}
					}
				}
			}

			// The preview result comes back to the host's onActivityResult under the request code
			// passed below.
			TASK_SHOW_PHOTO_PREVIEW -> {
				val fileHandler = target as GalleryFileHandler
				val media = argument as SimpleResourceObject

				// Create the intent to open the preview activity
				val intent =
					SharedHelperHolder.getHelper().createPhotoPreviewIntent(
						fileHandler.host.context,
						media.mResource,
						4)

				// Start the preview activity
				fileHandler.host.startActivityForResult(intent, 91)
			}

			// The download confirmation is shown through the callback's presenter rather than the
			// callback itself.
			TASK_SHOW_DOWNLOAD_CONFIRMATION -> {
				val callback = target as ChatFragmentCallback
				val listener = argument as MessageActionListener

				FileOperationHelper.showDownloadConfirmation(callback.presenter, (listener))
			}

			// Same confirmation as above, but anchored on the listener's owner.
			TASK_SHOW_BACKGROUND_DOWNLOAD_CONFIRMATION -> {
				val listener = target as BackgroundFileListener
				FileOperationHelper.showDownloadConfirmation(listener.owner, argument as MessageActionListener)
			}

			TASK_START_ACTIVITY -> {
				val fragment = target as ChatBaseFragment
				val argument = argument as Intent

				// A false result triggers a warning log and an error snackbar instead of an
				// activity start.
				if (!AppUtils.safeStartFragmentActivityForResult(fragment, argument, 39)) {
					UiLog.warn(fragment.logTag,
						"processOnOverlayResult.requestPermission",
						"No application to handle intent. $argument")

					AppUtils.showSnackbar(fragment.activity,
						R.string.general_action_error,
						0)
				}
			}

			TASK_NOTIFY_ADAPTER_BY_KEY -> {
				val fragment = target as ChatBaseFragment
				val key = argument as String

				// indexOfKey returns -1 for a key that is not in the adapter; in that case nothing
				// is rebound.
				val adapterPosition = fragment.adapter.indexOfKey(key)
				if (-1 != adapterPosition) {
					fragment.adapter.notifyItemChanged(adapterPosition)
				}
			}

			TASK_POPULATE_CALL_ACTION_DIALOG -> {
				val fragment = target as ChatBaseFragment
				val uri = argument as URI

				val dialogTag = "sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION"
				// Nothing happens unless a dialog with this tag is already visible; the call only
				// refreshes an open selector.
				if (unnamed.isDialogVisible(fragment, dialogTag)) {
					UiLog.debug("ChatDetailsSettingsBuilder",
						"updateStartVoiceCallSelectorDialogIfNeeded.runOnUiThread",
						"dialog visible=$dialogTag")

					// A fresh dialog is built under the same tag, filled for the given URI and
					// then shown through showDialog.
					val dialogBuilder = WmcDialog.builder(dialogTag)
					dialogBuilder.setTitle(R.string.start_call_title)
					dialogBuilder.cancelable = true
					val startCallDialog = dialogBuilder.build()

					VoiceCallActionUtils.showStartVoiceCallSelectorDialog(
						fragment.context!!,
						(startCallDialog), uri,
						false)

					unnamed.showDialog(fragment, startCallDialog)
				}
			}

			TASK_UPDATE_SUBTITLE -> {
				val fragment = target as GroupChatDetailsFragment
				val dat = argument as Date

				// The subtitle is computed from the participant count of the fragment's current
				// group info; the Date argument does not enter into it.
				fragment.setSubtitle(
					GroupChatUtils2.getParticipantsCountText(fragment.requireContext(), fragment.groupChatInfo))
			}

			TASK_UPDATE_LOGO -> {
				// The target is typed as BaseChatFragment so that only the base toolbar is used.
				val fragment: BaseChatFragment = target as GroupChatFragment
				val argument = argument as Drawable

				fragment.toolbar.setLogo(argument)
			}

			// Same as the group chat logo task, but reached through the MMS fragment.
			TASK_UPDATE_GROUP_MMS_LOGO -> {
				val fragment: BaseChatFragment = target as GroupMmsChatFragment
				val argument = argument as Drawable

				fragment.toolbar.setLogo(argument)
			}

			TASK_UPDATE_SINGLE_CHAT_LOGO -> {
				val fragment: BaseChatFragment = target as SingleChatFragment
				val argument = argument as Drawable

				fragment.toolbar.setLogo(argument)
			}

			TASK_ON_LAST_LOCATIONS_GROUP_CHAT -> {
				val fragment = target as GroupChatDetailsFragment
				val list = argument as List<Location?>

				// The scan stops at the first incoming location. Example: for [outgoing, incoming,
				// outgoing] it sets the flag on the second element. Each element is cast to a
				// non-null Location, so a null entry throws.
				var hasIncomingLocations = false
				for (l in list) {
					if ((l as Location).isIncoming()) {
						hasIncomingLocations = true
						break
					}
				}

				if (hasIncomingLocations) {
					UiLog.debug(fragment.logTag,
						"doShowUsOnMapAction.listLastLocationsGroupChat.runnable",
						"Opening map with ${list.size} locations")

					val chatUri = fragment.chatUri
					val helper = SharedHelperHolder.getHelper()
					val activity = fragment.activity

					// The intent carries no locations; LocationActivity gets only the chat URI,
					// its theme and the display flags, and the size appears only in the log.
					val intent = Intent(activity, LocationActivity::class.java)
					val filter = 4

					// The theme is looked up by the conversation id derived from the chat URI, so
					// the map matches the chat's look.
					val chatTheme = ChatThemeManager
						.getChatTheme(UriConversationUtils.toNotNullConversationId(
							chatUri))

					// On tablets the location screen is asked to show as a dialog.
					intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
					// Chat type 3 (group chat); the filter is the participants mode, shown without
					// the send action.
					intent.putExtra("DISPLAY_EXTRA", LocationDisplayParams(3, chatUri, chatTheme,
						false, 0, true, filter, null, 0))

					fragment.startActivity(intent)
				} else {
					UiLog.debug(fragment.logTag,
						"doShowUsOnMapAction.listLastLocationsGroupChat.runnable",
						"No share locations in this group chat")

					// Without incoming locations the map is handed to ShowMapRunnable, posted
					// through the fragment.
					fragment.runOnUiThread(
						ShowMapRunnable((fragment), 1))
				}
			}

			TASK_CONVERSATION_SUBMENU_FRAGMENT_NOTIFY_ADAPTER_BY_KEY -> {
				val fragment = target as ConversationSubmenuFragment
				val settingId = argument as String

				// A linear scan over every item; each row whose settingId equals the argument is
				// rebound, so duplicates are all refreshed. Null items are skipped, and
				// TextUtils.equals tolerates a null settingId.
				for (i in 0 until fragment.adapter.getItemCount()) {
					val item = fragment.adapter.getItem(i)

					if (item != null && TextUtils.equals(item.settingId, settingId)) {
						fragment.adapter.notifyItemChanged(i)
					}
				}
			}

			TASK_SHOW_CALL_ACTION_SELECTION -> {
				val fragment = target as ActionButtonsSettingProvider
				val uri = argument as URI

				val actions = ActionButtonsSettingProvider.actionTypes
				// The capability lookup is done here and its result passed with the URI, so
				// showCallActionSelection builds its choices from it.
				val availableActions =
					CapabilitiesManager.getInstance().isCached(uri)

				fragment.showCallActionSelection(uri, availableActions)
			}

			// The adapter receives the list as given, while selectedAttachments holds a copy, so
			// later changes to one list do not reach the other.
			TASK_CHAT_INPUT_SCAN_COMPLETE -> {
				val fragment = target as ChatInputFragment
				val uris = argument as List<MmsAttachment>

				// Publish results
				fragment.selectedAttachments = ArrayList(uris)
				// Runs after the new selection is assigned, so the size is recomputed for the new
				// attachments.
				fragment.recomputeAttachmentsSize()
				fragment.attachmentsAdapter.setUris(uris)
				fragment.updateAttachmentsVisibility(false)

				// If there is a listener attached, broadcast the available attachments to it
				fragment.attachmentListener?.onLoaded(fragment.selectedAttachments)
			}

			// The action's state is reset to 0 before notifyDataSetChanged, so the redraw already
			// sees the reset state.
			TASK_COMPLETE_ACTION -> {
				val provider = target as PackageListCallbackAdapter
				val action = argument as QuickShareAction

				// Reset the action state
				action.quickShareState = 0

				// Refresh the host's list
				provider.host.listAdapter.notifyDataSetChanged()
			}

			// Single-URI form of the task below; a null URI fails at the non-null cast.
			TASK_ON_URI_REMOVED -> {
				val fragment = target as ChatComposerFragment
				val uri = argument as URI

				fragment.onUriRemoved((uri))
			}

			// Calls onUriRemoved once per URI, in the set's own iteration order.
			TASK_ON_URIS_REMOVED -> {
				val fragment = target as ChatComposerFragment
				val uris = argument as Set<URI>

				for (uri in uris) {
					fragment.onUriRemoved((uri))
				}
			}

			// A null bitmap is passed on to setImage unchanged.
			TASK_SET_BACKGROUND -> {
				val fragment = target as ChatComposerFragment
				val background = argument as Bitmap?

				// The background view may be absent
				fragment.backgroundView?.setImage(background)
			}

			TASK_UPDATE_CHIP_STATE -> {
				val controller = target as ComposerRecipientsController
				val uri = argument as URI

				controller.updateChipState(uri)
			}

			// Batch form of the single chip update; each URI in the set is updated on its own.
			TASK_UPDATE_CHIP_STATES -> {
				val controller = target as ComposerRecipientsController
				val uris = argument as Set<URI>

				for (uri in uris) {
					controller.updateChipState(uri)
				}
			}

			TASK_SHOW_GROUP_INFO -> {
				val fragment = target as NewGroupChatFragment
				val info = argument as GroupChatInfoWrapper

				// The loaded subject fills the input only when the user has not edited it and the
				// field is empty, so typed text is never overwritten.
				if (!fragment.subjectChanged && TextUtils.isEmpty(fragment.trimmedSubject)) {
					// The current subject text is only updated if the user didn't change it
					val subject =
						if (info.subject.length > fragment.subjectLimit) {
							// The subject is cut to subjectLimit characters. Example: with a limit
							// of 25, a 30-character subject keeps its first 25.
							info.subject.substring(0, fragment.subjectLimit)
						} else {
							info.subject
						}

					// Hint animation is off while the text is set programmatically and back on
					// afterwards; the cursor is then placed at the end of the text.
					fragment.subjectLayout.isHintAnimationEnabled = false
					fragment.subjectInput.setText(subject)
					fragment.subjectInput.setSelection(fragment.subjectInput.text!!.length)
					fragment.subject = subject
					fragment.subjectLayout.isHintAnimationEnabled = true
				}

				// Without a user change the loaded picture path is shown. With a change, the
				// user's photoPath is shown if there is one; if it is null, nothing is set.
				if (!fragment.photoChanged) {
					// Set the photo to be used in the explicit load for the avatar ImageView
					// The current photo path is only updated if the user didn't change it
					fragment.setGroupPhoto((info.picture.path))
				} else {
					// If we already have a new photo path, then set it
					val photoPath = fragment.photoPath
					if (photoPath != null) {
						fragment.setGroupPhoto(photoPath.path)
					}
				}
			}

			TASK_UPDATE_GROUP_CHAT_PROFILE -> {
				val fragment = target as NewGroupChatFragment
				var subject: String? = argument as String
				// A subject equal to the fragment's stored subject becomes null, so only an actual
				// change is passed on. Example: "Team" equal to "Team" gives null.
				if (subject == fragment.subject) {
					subject = null
				}

				// The picture stays null unless the user changed the photo and a path exists, so
				// an unchanged photo is not uploaded.
				var pictureToUpload: FileStorePath? = null

				if (fragment.photoChanged) {
					val tempSavedPath = fragment.photoPath
					if (tempSavedPath != null) {
						// Asset paths are decoded and saved to a temp file first; other paths are
						// used as they are.
						if (StoreUtils.isAssetPath(tempSavedPath.path)) {
							val bitmap = GlideUtils.decodeBitmapForScreen(fragment.photoPath!!.path, 0L)
							// A failed decode shows a snackbar and returns before
							// setGroupChatProfile, so a changed subject is not sent either.
							if (bitmap == null) {
								Snackbar.make(fragment.view!!,
									R.string.create_group_chat_picture_failed,
									Snackbar.LENGTH_SHORT).show()
								return
							}
							pictureToUpload = FileUtils.saveBitmapToTempFile(null, bitmap)
							// photoPath now points at the temp file, so a later run uses that file
							// instead of decoding the asset again.
							fragment.photoPath = pictureToUpload
						} else {
							pictureToUpload = tempSavedPath
						}
					}
				}

				// Example: subject unchanged and photo untouched gives
				// setGroupChatProfile(contactUri, null, null).
				ChatControllerUtils.setGroupChatProfile(
					fragment.contactUri,
					subject,
					pictureToUpload)
			}

			// Delegates to the same confirmation helper as the download tasks, with the fragment
			// as its first argument.
			TASK_SHOW_PHOTO_SELECTOR -> {
				val fragment = target as NewGroupChatFragment
				val listener = argument as MessageActionListener

				FileOperationHelper
					.showDownloadConfirmation((fragment), (listener))
			}

			// A null wrapper fails at the non-null cast before finishWithResult is reached.
			TASK_FINISH_WITH_RESULT -> {
				val listener = target as NewGroupChatFragment.GroupInfoListener
				val wrapper = argument as GroupChatInfoWrapper

				NewGroupChatFragment.finishWithResult(listener.fragment, wrapper)
			}

			TASK_UPDATE_URI -> {
				val fragment = target as SingleChatFragment
				val argument = argument as URI

				// The new conversation id is computed first, because conversationId2 still holds
				// the old one until the end of this branch.
				val conversationId = UriConversationUtils.toNotNullConversationId(argument)

				// Unsubscribe and then try to re-subscribe for chat theme updates
				ChatThemeManager.unsubscribeChatThemeUpdates(
					fragment.conversationId2,
					fragment)

				// Move the stored chat theme to the new conversation
				val oldConversation = fragment.conversationId2
				// The stored theme moves from the old id to the new one. If no theme is stored,
				// remove returns null and nothing is put under the new id.
				val chatThemes = ChatThemeManager.chatThemeByConversationId
				val chatTheme = chatThemes.remove(oldConversation)
				if (chatTheme != null) {
					chatThemes.put(conversationId, chatTheme)
				}

				// Subscribing after the move means updates for the new id find the theme already
				// in place.
				ChatThemeManager.subscribeChatThemeUpdates(conversationId, fragment)

				// These fields are overwritten only after the unsubscribe, so it uses the old
				// conversation id; updateView then redraws with the new URI.
				fragment.chatUri = argument
				fragment.conversationId2 = conversationId
				fragment.actionHandler?.uri = argument

				fragment.updateView()
			}
		}
	}

	/**
	 * Ids run from 0 to 30 with no gaps, and their numbering is unrelated to constructor order. A
	 * new task needs a unique constant, a constructor with distinct parameter types and a branch
	 * in run().
	 */
	companion object {
		private const val TASK_GROUP_CHAT_DELIVERY_INFO_UPDATE = 0
		private const val TASK_GROUP_CHAT_INFO_UPDATE = 1
		private const val TASK_UPDATE_LOGO = 2
		private const val TASK_WAIT_FOR_RECIPIENTS = 3
		private const val TASK_GROUP_MMS_CHAT_INFO_UPDATE = 4
		private const val TASK_UPDATE_GROUP_MMS_LOGO = 5
		private const val TASK_DELETE_ALL_MESSAGE_IDS_FROM_MMS_CACHE = 6
		private const val TASK_SHOW_GROUP_INFO = 7
		private const val TASK_UPDATE_GROUP_CHAT_PROFILE = 8
		private const val TASK_SHOW_PHOTO_SELECTOR = 9
		private const val TASK_SHOW_PHOTO_PREVIEW = 10
		private const val TASK_AVATAR_SELECTED = 11
		private const val TASK_FINISH_WITH_RESULT = 12
		private const val TASK_UPDATE_URI = 13
		private const val TASK_UPDATE_SINGLE_CHAT_LOGO = 14
		private const val TASK_NOTIFY_ADAPTER_BY_KEY = 15
		private const val TASK_START_ACTIVITY = 16
		private const val TASK_SHOW_DOWNLOAD_CONFIRMATION = 17
		private const val TASK_POPULATE_CALL_ACTION_DIALOG = 18
		private const val TASK_UPDATE_SUBTITLE = 19
		private const val TASK_ON_LAST_LOCATIONS_GROUP_CHAT = 20
		private const val TASK_CONVERSATION_SUBMENU_FRAGMENT_NOTIFY_ADAPTER_BY_KEY = 21
		private const val TASK_SHOW_CALL_ACTION_SELECTION = 22
		private const val TASK_CHAT_INPUT_SCAN_COMPLETE = 23
		private const val TASK_COMPLETE_ACTION = 24
		private const val TASK_ON_URIS_REMOVED = 25
		private const val TASK_SET_BACKGROUND = 26
		private const val TASK_UPDATE_CHIP_STATE = 27
		private const val TASK_UPDATE_CHIP_STATES = 28
		private const val TASK_ON_URI_REMOVED = 29
		private const val TASK_SHOW_BACKGROUND_DOWNLOAD_CONFIRMATION = 30
	}
}
