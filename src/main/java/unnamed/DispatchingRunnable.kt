/*
 * Wraps one of thirty deferred actions in a single Runnable. Each secondary constructor fixes an
 * integer kind and stores up to three objects in target, argument and extra. run() switches on
 * kind, casts those fields back to the types that constructor accepted, and does the matching
 * work: SMS latch checks, history row vCard binding, chat fragment actions, attachment filtering,
 * URL and link loading, toolbar tinting, contact cache rebuilding and the contact pair table
 * refresh. Several branches hand a follow-up runnable to a UI thread or handler. The casts are
 * unchecked, so a kind must only ever travel with the payload types its constructor supplies.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContextView
import androidx.core.util.Pair
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.R
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.vcard.VCard
import java.io.File
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chats.links.LinksManager
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.components.CustomBottomNavigationView
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileSectionItem
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils

/**
 * The primary constructor is private, so instances come only from the typed secondary constructors
 * below, which keeps kind and the three payload fields matched; all four fields are vals and never
 * change after construction.
 */
class DispatchingRunnable private constructor(
  val kind: Int,
  val target: Any?,
  val argument: Any?,
  val extra: Any?
) : Runnable {
  /**
   * Dispatches on kind. Any kind not listed, which in practice is kind 29 from the
   * ReplaceAllContactsTask constructor, reaches the else branch and is treated as a contact pair
   * rebuild.
   */
  override fun run() {
    when (kind) {

      // Handles content received from a peer. It stops early for group URIs, for peers without the
      // URI capability, or when the controller reports the entry as already handled, and only
      // otherwise passes the uri on with a null second argument.
      0 -> {
        val controller = target as SmsLatchingControllerImpl
        val uri = argument as URI
        val entry = extra as LatchEntryInfo
        if (GroupChatUtils.isGroupChatURI(uri)) {
          UiLog.debug("LatchingControllerImpl", "onXmsContentReceived.runnable", "Group uris are not considered for latch")
          return
        } else if (!uri.hasUriCapability()) {
          UiLog.debug("LatchingControllerImpl", "onXmsContentReceived.runnable", "The selected peer=" + uri + " is not RCS, latch is not needed")
          return
        } else if (controller.isEntryHandled(uri, entry)) {
          UiLog.debug("LatchingControllerImpl", "onXmsContentReceived.runnable", "The selected peer=" + uri + " has entry already handled")
          return
        }
        controller.onXmsContentReceivedInternal(uri, null)
      }

      // Decides whether SMS latching applies to uri. Every early exit answers the optional
      // callback with handleQuickReply(true). Only the full path loads history, and it leaves the
      // answer to the LatchCallback that wraps controller, callback and uri.
      1 -> {
        val controller = target as SmsLatchingControllerImpl
        val uri = argument as URI
        val callback = extra as LatchCallback?
        if (GroupChatUtils.isGroupChatURI(uri)) {
          UiLog.debug("LatchingControllerImpl", "internalCheckSMSLatchingState", "Group uris are not considered for latch, uri=" + uri)
          if (callback != null) {
            callback.handleQuickReply(true)
          }
          return
        }
        // The visibility check on the latching mode setting runs only when the configured limit is
        // zero; with any nonzero limit this guard is skipped and the capability check follows
        // directly.
        if (ChatUtils2.getConfiguredLimit() == 0) {
          val settings = SettingsManager.getInstance() as SettingsManagerImpl
          if (!settings.isSettingVisible(settings.getFirstSetting("setting_sms_latching_mode"), false)) {
            UiLog.debug("LatchingControllerImpl", "internalCheckSMSLatchingState", "SMS Latching mode not available")
            if (callback != null) {
              callback.handleQuickReply(true)
            }
            return
          }
        }
        if (!uri.hasUriCapability()) {
          UiLog.debug("LatchingControllerImpl", "internalCheckSMSLatchingState", "The selected uri=" + uri + " is not RCS, latch is not needed")
          if (callback != null) {
            callback.handleQuickReply(true)
          }
          return
        }
        val filter = HistoryFilter()
        val flags = HistoryEntryFlags.instance
        var types: Int = flags.cachedMaskC
        // lazily initialise the default history types mask
        if (types < 0) {
          types = 16643
          flags.cachedMaskC = 16643
        }
        // With offset 0 and count 1 the query returns at most the first matching history entry,
        // which is all the latch callback receives to decide on.
        filter.setTypes(types)
        filter.setOffset(0L)
        filter.setCount(1L)
        COMLibApp.comLibCoreInstance().apis().history().loadChat(LatchCallback(controller, callback, uri), uri, filter)
      }
      // Binds a contact history row once its vCard lookup finishes. A null vCard shows the
      // placeholder; otherwise the title comes from the vCard, and the photo request is sized to
      // the icon view's current width and height with the result delivered to a callback that
      // holds the row holder.
      2 -> {
        val entry = target as ContactHistoryEntry
        val vCard = argument as VCard?
        val holder = extra as HistoryRowAdapter.ItemViewHolder
        if (vCard == null) {
          entry.showPlaceholder(holder)
        } else {
          holder.titleView.text = entry.formatTitle(vCard)
          (VCardLoaderProvider.getInstance() as VCardManager).loadVCardPhoto(
            entry.mId, -1, holder.iconView.width,
            holder.iconView.height,
            HistoryRowPhotoCallback(holder)
          )
        }
      }
      // Same binding as kind 2, applied to a LocalFileEntry row instead of a contact entry.
      3 -> {
        val entry = target as LocalFileEntry
        val vCard = argument as VCard?
        val holder = extra as HistoryRowAdapter.ItemViewHolder
        if (vCard == null) {
          entry.showPlaceholder(holder)
        } else {
          holder.titleView.text = entry.formatTitle(vCard)
          (VCardLoaderProvider.getInstance() as VCardManager).loadVCardPhoto(
            entry.mId, -1, holder.iconView.width,
            holder.iconView.height,
            HistoryRowPhotoCallback(holder)
          )
        }
      }
      // Reads the background image named by source and saves it to destination. If no bitmap comes
      // back or saving returns false, a BaseChatFragmentRunnable of kind 2 is posted to the UI
      // thread; on success nothing more happens here.
      4 -> {
        val fragment = target as BaseChatFragment
        val source = argument as String
        val destination = extra as String
        val bitmap: Bitmap? =
          ChatBackgroundUtils.getBackgroundBitmap(fragment.activity, source)
        if (bitmap == null || !ChatBackgroundUtils.saveBackground(bitmap, destination)) {
          fragment.runOnUiThread(BaseChatFragmentRunnable(fragment, 2))
        }
      }
      // Opens the vCard info overlay sheet. Only the first vCard and the first resource are read,
      // so both lists must be non-empty, and resources[0] must be a SimpleResourceObject whose
      // mResource becomes the file path argument.
      5 -> {
        val fragment = target as BaseChatFragment
        val vCards = argument as List<VCard?>
        val resources = extra as List<*>
        val contact = VCardConverter.convert(vCards[0])
        val args: BundleParcel = BundleParcel.createEmpty()
        args.putParcelable("sg.caltevia.tpg4gvoice.CONTACT", contact)
        args.putSerializable(
          "sg.caltevia.tpg4gvoice.VCARD_FILE_PATH",
          (resources[0] as SimpleResourceObject).mResource
        )
        val overlay = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO")
        val sheetType =
          OverlaySheetType.builder("sg.caltevia.tpg4gvoice.VCARD_INFO")
        sheetType.setArguments(args)
        overlay.setSheetType(sheetType)
        WmcOverlayHelper.showOverlay(fragment, overlay.build())
      }
      // After a send result arrives, the next page is always loaded. Only a CAMERA action whose
      // sent file has an image or video MIME type also triggers the GALLERY share action.
      6 -> {
        val fragment = target as BaseChatFragment
        val action = argument as String?
        val result = extra as ComLibSendResult
        fragment.loadNextPage()
        if ("CAMERA" == action) {
          val type = MimeType(result.fileSent.type)
          if (MediaTypes.isImageMime(type) || MediaTypes.isVideoMime(type)) {
            fragment.handleShareAction("GALLERY")
          }
        }
      }
      // Shows the leave-group dialog for uri, passing an empty subject when no group info was
      // supplied.
      7 -> {
        val fragment = target as ChatListBaseFragment
        val uri = argument as URI
        val groupInfo = extra as GroupChatInfoWrapper?
        val args: BundleParcel = BundleParcel.createEmpty()
        args.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
        ChatUtils2.showLeaveGroupDialog(
          fragment,
          args,
          groupInfo?.subject ?: ""
        )
      }
      // Publishes a loaded page of chat entries. A LoadMoreItem is appended only when the page
      // holds at least pageSize entries: with pageSize 20, a 20-entry page gets one and a 19-entry
      // page does not. refreshEntries(false) runs both before and after the adapter update, and
      // adapter must be non-null.
      8 -> {
        val fragment = target as ChatListBaseFragment
        val page = argument as List<*>
        val items = extra as MutableList<ChatListEntryBase>
        fragment.refreshEntries(false)
        if (page.size >= EntryController.pageSize) {
          items.add(LoadMoreItem(fragment))
        }

        fragment.adapter!!.setChatEntries(items)
        fragment.adapter!!.safeNotifyDataSetChanged()
        fragment.refreshEntries(false)
      }
      // Kinds 9, 11, 12 and 13 only forward to each fragment's static external-action handler. The
      // argument order differs between them: kinds 9 and 12 carry the action string in argument,
      // while kinds 11 and 13 carry the Bundle there.
      9 -> {
        BroadcastChatFragment.callSuperHandleExternalAction(
          target as BroadcastChatFragment,
          argument as String,
          extra as Bundle
        )
      }
      // Acts only while the handler still has pending items. At the top of the list the item is
      // simply removed; otherwise its icon animates first and then it is removed, so either path
      // takes item out of the pending list.
      10 -> {
        val holder = target as MessageAdapter.PendingHideRequestsHandler
        val adapter = argument as MessageAdapter
        val item = extra as BaseMessageItem<*>
        if (!holder.items.isEmpty()) {
          if (adapter.fragment.isAtTop()) {
            holder.items.remove(item)
          } else {
            item.showIconAnimated()
            holder.items.remove(item)
          }
        }
      }
      11 -> {
        GroupChatFragment.doHandleExternalActions((target as GroupChatFragment), (argument as Bundle), (extra as String))
      }
      12 -> {
        GroupMmsChatFragment.handleExternalAction(target as GroupMmsChatFragment, argument as String, extra as Bundle)
      }
      13 -> {
        SingleChatFragment.dispatchExternalAction((target as SingleChatFragment), (argument as Bundle), (extra as String))
      }
      // The parameter item may be null and is passed through unchanged.
      14 -> {
        (target as ActionButtonsSettingProvider).startAction(argument as Capability, extra as ParameterItem?)
      }
      // Rebuilds the attachment list and resets attachmentsSizeBytes to 0 first. Types 1 to 10 are
      // kept and any other type is dropped. Types 1 and 9 are first cleared when their path exists
      // neither as an asset nor under the private files path, but they are still kept. Example: a
      // type 12 item is dropped, and a type 9 item with a missing file is cleared and added. The
      // result is posted to the listener owner's UI thread.
      15 -> {
        val fragment = target as ChatInputFragment
        val attachments = argument as List<MmsAttachment>
        val listener = extra as MaxLengthListener

        val filtered = ArrayList<MmsAttachment>()
        fragment.attachmentsSizeBytes = 0
        for (item in attachments) {
          val isKnownType: Boolean =
            when (item.type) {
              1, 2, 3, 5, 6, 9 -> {
                File(item.filePath).exists()
                true
              }
              4, 7, 8, 10 ->
                true
              else ->
                false
            }

          if (isKnownType) {
            val type = item.type
            // clear missing asset
            if (type == 1 || type == 9) {
              val mmsUtils = MmsUtils.Companion
              if (!FileStoreUtils.assetOrFileExists(FileStorePath(item.filePath, FileStore.getCommonPaths().privateFilesPath))) {
                mmsUtils.clearAttachment(item)
              }
            }
            filtered.add(item)
          }
        }
        listener.owner.runOnUiThread(UiTaskRunnable(listener.owner, filtered))
      }
      // Forwards the chosen mention to the owning fragment, always with the last flag set to
      // false.
      16 -> {
        val callback = target as ChatInputFragment.ComposeFragmentCallback
        callback.owner.onMentionSelected(argument as TransferItem?, extra as String, false)
      }
      // Quick share state becomes 1 when any package was found and 0 for an empty list, then the
      // host's list adapter is refreshed.
      17 -> {
        val adapter = target as PackageListCallbackAdapter
        (extra as QuickShareAction).quickShareState = if (!(argument as List<*>).isEmpty()) 1 else 0
        adapter.host.listAdapter.safeNotifyDataSetChanged()
      }
      18 -> {
        // The vCard file path (null when none was made) and the recipients of SwitchableCallback kind 11.
        (target as SingleChatComposerFragment).shareVCard(argument as String?, extra as List<URI>)
      }
      // Delegates thumbnail loading for the link into the two given image views.
      19 -> {
        LinkBinder.loadThumbnail((target as LinkData), (argument as ImageView), (extra as ImageView))
      }
      // Swaps the loading placeholder of one MMS part for the real part views once its URLs are
      // known. The placeholder is the first adapter part of view type 18 whose delegate file path
      // equals the updated part's path.
      20 -> {
        val messageView = target as FileTransferMessageView<*>
        val updatedPart = argument as ChatEntryDraft
        val pair = extra as Pair<ArrayList<URL>, Boolean>

        val recyclerView: RecyclerView? = messageView.recyclerView
        if (recyclerView != null && recyclerView.adapter != null) {
          val adapter = recyclerView.adapter as MmsPartsAdapter
          val rowItem = updatedPart.part
          val deletedPartUrn = rowItem.filePath
          val parts = adapter.parts
          var deletedPart: Pair<MmsPartLoadingViewModel, Int>? = null
          for (index in parts.indices) {
            val part = parts[index]
            if (part.getViewType() == 18) {
              val delegate = part.mDelegate
              if (delegate != null && deletedPartUrn == delegate.filePath) {
                deletedPart = Pair(part as MmsPartLoadingViewModel, index)
                break
              }
            }
          }
          // If no placeholder matches, the adapter is left untouched.
          if (deletedPart == null) {
            // Safety check in case the part is already removed from ui
            return
          }
          // The update works on a copy of the parts, and the created views are inserted at the
          // removed placeholder's index so the other parts keep their order. Example: a
          // placeholder at index 2 of five parts is removed, and the new views start at index 2.
          val updatedParts = ArrayList<ChatMessageViewHolder2<*>>(adapter.parts)
          updatedParts.remove(deletedPart.first)

          val data = (messageView.historyEntry as HistoryEntryData<*>).getData() as FileTransferInfo

          // deletedPart.second == 0 is true only when the placeholder sat at the very first
          // position of the parts list.
          val createdParts = messageView.createPartViews(rowItem, pair, updatedPart.text, updatedPart.messageText, deletedPart.second == 0, data)
          updatedParts.addAll(deletedPart.second, createdParts)
          messageView.updateAdapter(updatedParts)

          // The scroll action is posted only when the chat was at the bottom beforehand, and the
          // 200 ms delay makes it run after the adapter update has been issued.
          if (messageView.chatContext.isAtBottom()) {
            val fragment = messageView.chatContext
            fragment.handler.postDelayed(ActionRunnable14(fragment, 1), 200L)
          }
        }
      }
      // Sets the badge text on the navigation item whose id matches the tab item.
      21 -> {
        val action = argument as TabItem
        val count = extra as String
        (target as CustomBottomNavigationView).setItemBadge(action.id, count)
      }
      // Extracts URLs from the draft text, stores them in pairCache under the local file URI, and
      // only then notifies every listener. Because the cache is written first, a listener that
      // reads pairCache from its callback already finds the entry.
      22 -> {
        val manager = target as MmsUrlLoadManager
        val updatedDraft = argument as ChatEntryDraft
        val localFileURI = extra as String

        val urls: Pair<ArrayList<URL>, Boolean> = LinksManager.extractUrls(updatedDraft.text)

        manager.pairCache.put(localFileURI, urls)

        UiLog.debug("MmsUrlLoadManagerImpl", "loadUrls.runnable", "urls loaded, notifying listeners. path=" + localFileURI)

        for (listener in manager.listeners) {
          listener.onUrlsResolved(updatedDraft, urls)
        }
      }
      // Clicks the first clickable span, or long-clicks the view when there are no spans. In both
      // cases suppressClick is set to true afterwards.
      23 -> {
        val movementMethod = target as ClickSpanMovementMethod
        val links = argument as Array<ClickableLinkSpan>
        val view = extra as TextView

        if (links.isNotEmpty()) {
          links[0].onClick2(view)
        } else {
          view.performLongClick()
        }
        movementMethod.suppressClick = true
      }
      // Themes an action mode bar. Title and subtitle, when present, get the same resolved theme
      // color, the close button gets the primary color tint list, and then menu icons and the
      // overflow are tinted. chatTheme must be non-null, since the menu tint step always
      // dereferences it.
      24 -> {
        val toolbar = target as CustomToolbar
        val mode = argument as ActionBarContextView
        val menu = extra as Menu
        val actionModeView = mode.findViewById<ImageView>(R.id.action_mode_close_button)
        val actionModeTitle = mode.findViewById<TextView>(R.id.action_bar_title)
        val actionModeSubtitle = mode.findViewById<TextView>(R.id.action_bar_subtitle)
        if (actionModeTitle != null) {
          actionModeTitle.setTextColor(
              toolbar.chatTheme!!.resolveColor(actionModeTitle.context, 2130968658)
          )
        }

        if (actionModeSubtitle != null) {
          actionModeSubtitle.setTextColor(
              toolbar.chatTheme!!.resolveColor(actionModeSubtitle.context, 2130968658)
          )
        }

        if (actionModeView != null) {
          ImageViewCompat.setImageTintList(actionModeView, toolbar.chatTheme!!.getPrimaryColorStateList())
        }
        toolbar.tintMenuIcons(menu, toolbar.chatTheme!!.colorFilter)
        toolbar.tintOverflow(mode)
      }
      // Rebuilds the contact cache from a finished load. New id, number and email maps are filled
      // locally and assigned to the manager only after every contact has been processed. Then the
      // status flags are updated, and the branch decides whether observers hear about the load and
      // whether another load follows.
      25 -> {
        val cm = target as ContactsCacheManager
        val loadError = argument as NABDefinitions.NABError?
        val contacts = extra as List<NABContact>
        var contactsById: MutableMap<Long, Contact3>
        val contactsByNumber: MutableMap<PhoneNumber, MutableList<Long>>
        val contactsByEmail: MutableMap<Email, MutableList<Long>>
        var numbers: MutableList<PhoneNumber>
        var emails: MutableList<Email>
        var organizations: MutableList<String>

        // A load error is only logged. The supplied contacts are still cached and the rest of the
        // branch runs as usual.
        if (loadError !== NABDefinitions.NABError.ERROR_NONE) {
          UiLog.warn("NABContactsCacheManager", "onContactsLoaded", "Error received: $loadError")
        }

        contactsById = HashMap()
        contactsByNumber = HashMap()
        contactsByEmail = HashMap()

        contacts.forEach {
          val cacheContact = Contact3(it.id.toLong())

          val list = ArrayList<PhoneNumber>()
          // Only numbers that pass validation are kept. A contact whose numbers are null ends up
          // with an empty list; emails below follow the same rule.
          it.numbers?.forEach { item ->
            if (UriUtils3.isValidNumberString(item.value)) {
              list.add(
                PhoneNumber(
                  item.value,
                  item.androidType,
                  item.label
                )
              )
            }
          }
          numbers = list

          val list2 = ArrayList<Email>()
          it.emails?.forEach { item ->
            if (UriUtils3.isValidMailString(item.value)) {
              list2.add(
                Email(
                  item.value,
                  item.androidType,
                  item.label
                )
              )
            }
          }
          emails = list2

          val list3 = ArrayList<String>()
          // Organizations are copied without any validation.
          it.organizations?.forEach { item ->
            list3.add(item)
          }
          organizations = list3

          cacheContact.starred = it.isStarred
          cacheContact.numbers = numbers
          cacheContact.emails = emails
          cacheContact.organizations = organizations
          cacheContact.pinned = it.isMyProfile

          val displayName = it.displayName
          val firstName = it.firstName
          val lastName = it.surname
          var altDisplayName =
            unnamed.buildAlternativeDisplayName(firstName.toString(), lastName.toString())
          // displayNameSource becomes 2 when either the first name or the surname is non-empty;
          // otherwise it keeps whatever Contact3 starts with.
          if (!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)) {
            cacheContact.displayNameSource = 2
          }
          cacheContact.updateNames(displayName, displayName, altDisplayName, altDisplayName)

          contactsById[it.id.toLong()] = cacheContact
          // The number index maps each valid number to the ids of all contacts holding an equal
          // PhoneNumber. Example: contacts 5 and 9 sharing a number give that key the list [5, 9].
          it.numbers?.forEach { nabContactAddr ->
            if (UriUtils3.isValidNumberString(nabContactAddr.value)) {
              val number =
                PhoneNumber(nabContactAddr.value, nabContactAddr.androidType, nabContactAddr.label)
              // getOrElse does not insert a missing key, so the list is stored back into the map
              // after each add.
              val ids = contactsByNumber.getOrElse(number) { CopyOnWriteArrayList() }
              ids.add(it.id.toLong())
              contactsByNumber[number] = ids
            }
          }

          it.emails?.forEach { nabContactAddr ->
            if (UriUtils3.isValidMailString(nabContactAddr.value)) {
              val email =
                Email(nabContactAddr.value, nabContactAddr.androidType, nabContactAddr.label)
              val ids = contactsByEmail.getOrElse(email) { CopyOnWriteArrayList() }
              ids.add(it.id.toLong())
              contactsByEmail[email] = ids
            }
          }

          // Per-contact listeners are called inside the loop, before the new maps replace the
          // manager's old ones.
          cm.listeners.forEach { l -> l.onContactsLoaded(it.id.toLong(), it) }
        }

        cm.contactsById = contactsById
        cm.numbersIndex = contactsByNumber
        cm.emailsIndex = contactsByEmail

        // A completed load drops pending updates, ends the reloading state, marks the cache
        // initialized and raises cacheVersion by one.
        cm.pendingUpdates.clear()
        cm.cacheReloading = false
        cm.initialized = true
        cm.cacheVersion++

        UiLog.info("NABContactsCacheManager", "onContactsLoaded", "doLoadContacts. Cache loaded. contacts=${contactsById.size}; version=${cm.cacheVersion}")

        // An invalidated reload still installs its data. It only skips notifying observers once
        // and resets the flag.
        if (cm.reloadInvalidated) {
          UiLog.debug("NABContactsCacheManager", "onContactsLoaded", "doLoadContacts: This reload was invalidated. Listeners won't be notified.")
          cm.reloadInvalidated = false
        } else {
          cm.observers.forEach { l -> l?.onCacheLoaded() }
        }

        // A pending initial load takes precedence and also clears reloadNeeded, so at most one
        // follow-up load starts from here.
        if (cm.contactsPendingLoad) {
          cm.contactsPendingLoad = false
          cm.reloadNeeded = false
          cm.loadInitialContacts()
        } else if (cm.reloadNeeded) {
          cm.reloadNeeded = false
          cm.reloadContacts()
        }
      }

      // Applies refreshed capabilities to the profile screen. It returns without changing anything
      // when the fragment no longer has a contact.
      26 -> {
        val fragment = target as ContactProfileFragment
        val caps = argument as List<CapabilityItem>
        val pointsSelected = extra as Set<URI>

        if (fragment.contact == null) {
          UiLog.warn(fragment.logTag, "refreshedCapabilities.runOnUiThread", "Empty contact")
          return
        }
        // Only the first item of type 0 receives the new capabilities. The selection flag is
        // cleared after checkConfiguration runs.
        val sectionItems = fragment.profileAdapter!!.getPositionsByType(0) as ArrayList<Int>
        if (!sectionItems.isEmpty()) {
          val position = sectionItems[0]
          val sectionItem: ProfileSectionItem =
            fragment.profileAdapter!!.getItem(position) as ProfileSectionItem
          sectionItem.items = caps
          fragment.checkConfiguration()
          sectionItem.selected = false
        }

        val adapter = fragment.profileAdapter!!
        // Every item in the adapter is notified with payload 1 after the section update.
        adapter.safeNotifyItemRangeChanged(0, adapter.itemCount, 1)
        fragment.updateLastSeen()

        fragment.updateMenu()

        // The lazy settings read (CallSettings keeps it once read).
        CallSettings.isEnabled()

        // The voice call item is refreshed only while the voice action selection dialog is
        // showing, using the same caps and the selected URIs.
        if (unnamed.isDialogVisible(fragment, "sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION")) {
          UiLog.debug(fragment.logTag, "refreshedCapabilities.runOnUiThread", "dialog visible=sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION")
          fragment.refreshVoiceCallItem(caps, pointsSelected)
        }
      }
      27 -> {
        (target as ContactProfileFragment).updateSelectedSubtitle((argument as String), (extra as String))
      }
      // Reads whether capabilities for uri are cached, then posts the call operation to the UI
      // thread with that flag. The constructor stores peer in extra and uri in argument, the
      // reverse of its parameter order.
      28 -> {
        val fragment = target as ContactProfileFragment
        val peer = extra as Peer
        val uri = argument as URI

        val isSupported = CapabilitiesManager.getInstance().isCached(uri)
        fragment.runOnUiThread(CallOperationRunnable(fragment, peer, uri, isSupported))
      }
      else -> {
        // Pairs each cached contact with the NAB contact at the same index, so contactsAdded must
        // have at least as many entries as cachedContacts. The lambda returns true for every
        // element and is used only to visit each index in order.
        val cachedContacts = target as ArrayList<Contact3>
        val task = argument as ReplaceAllContactsTask
        val contactsAdded = extra as List<NABContact>
        val pairs: MutableList<ContactPair> = mutableListOf()

        cachedContacts.filterIndexed { index, contact3 ->
          pairs.add(
            ContactPair(
              contact3.id,
              contactsAdded[index].id.toLong(),
              false
            )
          )
          true
        }

        val database = WmcDatabase.getInstance()
        val dao = database.linkDao
        // replace the whole contact pair table in one transaction
        database.runInTransaction {
          dao.deleteAll()
          dao.insert(pairs)
        }

        // The logged count is the number of cached contacts, which equals the number of pairs
        // inserted.
        UiLog.trace(task.taskName, "handleContactListChanged.Runnable", "Inserted ${cachedContacts.size} records on contact pair table")

        // Mark task as finished
        task.onFinishedCallback?.invoke()
      }
    }
  }

  constructor(receiver: GroupChatFragment, parcel: Bundle, action: String) : this(11, receiver, parcel, action)

  constructor(receiver: ClickSpanMovementMethod, spans: Array<ClickableLinkSpan>, view: TextView) : this(23, receiver, spans, view)

  constructor(receiver: ContactsCacheManager, cacheLoadError: NABDefinitions.NABError?, contacts: List<NABContact>) : this(25, receiver, cacheLoadError, contacts)

  /**
   * uris is cast to List<URI> in run, so every element must be a URI.
   */
  constructor(receiver: SingleChatComposerFragment, action: String?, uris: List<*>) : this(18, receiver, action, uris)

  constructor(receiver: GroupMmsChatFragment, action: String, parcel: Bundle) : this(12, receiver, action, parcel)

  /**
   * The only constructor that produces kind 29, which run handles in its else branch.
   */
  constructor(nabContacts: ArrayList<Contact3>, task: ReplaceAllContactsTask, contacts: List<NABContact>) : this(29, nabContacts, task, contacts)

  constructor(receiver: ChatListBaseFragment, uri: URI, groupInfo: GroupChatInfoWrapper?) : this(7, receiver, uri, groupInfo)

  /**
   * last is the page compared against pageSize. feed must really be a MutableList of
   * ChatListEntryBase, because run may append a LoadMoreItem to it.
   */
  constructor(receiver: ChatListBaseFragment, last: List<*>, feed: List<*>) : this(8, receiver, last, feed)

  constructor(receiver: MessageAdapter.PendingHideRequestsHandler, adapter: MessageAdapter, item: BaseMessageItem<*>) : this(10, receiver, adapter, item)

  /**
   * This constructor and the next share receiver and uri. Only the static type of the third
   * argument selects kind 0 or kind 1, so a bare null there needs a cast to pick one.
   */
  constructor(receiver: SmsLatchingControllerImpl, uri: URI, tag: LatchEntryInfo?) : this(0, receiver, uri, tag)

  constructor(receiver: SmsLatchingControllerImpl, uri: URI, dispatcher: LatchCallback?) : this(1, receiver, uri, dispatcher)

  constructor(receiver: BaseChatFragment, action: String?, data: ComLibSendResult) : this(6, receiver, action, data)

  constructor(receiver: BaseChatFragment, file: String, result: String) : this(4, receiver, file, result)

  constructor(receiver: BaseChatFragment, uris: List<*>, resources: List<*>) : this(5, receiver, uris, resources)

  constructor(receiver: ChatInputFragment.ComposeFragmentCallback, item: TransferItem?, text: String) : this(16, receiver, item, text)

  constructor(receiver: ChatInputFragment, attachments: List<MmsAttachment>, callback: MaxLengthListener) : this(15, receiver, attachments, callback)

  constructor(receiver: LocalFileEntry, vCard: VCard?, local: HistoryRowAdapter.ItemViewHolder) : this(3, receiver, vCard, local)

  constructor(receiver: LinkData, view: ImageView, image: ImageView) : this(19, receiver, view, image)

  constructor(receiver: ActionButtonsSettingProvider, capability: Capability, addressable: ParameterItem?) : this(14, receiver, capability, addressable)

  constructor(receiver: CustomBottomNavigationView, item: TabItem, id: String) : this(21, receiver, item, id)

  constructor(receiver: CustomToolbar, mode: ActionBarContextView, menu: Menu) : this(24, receiver, mode, menu)

  /**
   * Stores uri as argument and point as extra, which is the layout kind 28 reads back.
   */
  constructor(receiver: ContactProfileFragment, point: Peer, uri: URI) : this(28, receiver, uri, point)

  /**
   * caps must hold CapabilityItem elements and points must hold URIs, matching the casts in kind
   * 26.
   */
  constructor(receiver: ContactProfileFragment, caps: List<*>, points: Set<*>) : this(26, receiver, caps, points)

  constructor(receiver: PackageListCallbackAdapter, packages: List<*>, action: QuickShareAction) : this(17, receiver, packages, action)

  constructor(receiver: ContactHistoryEntry, vCard: VCard?, holder: HistoryRowAdapter.ItemViewHolder) : this(2, receiver, vCard, holder)

  constructor(receiver: MmsUrlLoadManager, entry: ChatEntryDraft, id: String) : this(22, receiver, entry, id)

  /**
   * draft must be a Pair of an ArrayList of URL and a Boolean, as kind 20 casts it to exactly
   * that.
   */
  constructor(receiver: FileTransferMessageView<*>, result: ChatEntryDraft, draft: Pair<*, *>) : this(20, receiver, result, draft)

  constructor(receiver: BroadcastChatFragment, action: String, parcel: Bundle) : this(9, receiver, action, parcel)

  /**
   * Carries the Bundle before the action string, the same order as the GroupChatFragment
   * constructor.
   */
  constructor(receiver: SingleChatFragment, parcel: Bundle, action: String) : this(13, receiver, parcel, action)
}
