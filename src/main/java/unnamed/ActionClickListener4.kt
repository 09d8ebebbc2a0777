/*
 * One click listener class serves fifteen unrelated taps across option dialogs, calls, chat
 * messages, contacts and settings. Each constructor stores a fixed integer code in mId and its
 * three arguments, in order, in mItem, mField and mSkeleton. onClick switches on mId, casts the
 * three fields back to the types that constructor took, and runs that branch's action. A code must
 * stay paired with its constructor's argument order, because a mismatch only shows up at click
 * time as a ClassCastException. Codes 0 and 2 to 14 are matched explicitly, and the else branch
 * receives only code 15 from the settings-list constructor.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GeoURI
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStorePath
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.chats.links.LinksManager
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.components.circular.CircularRevealCardView
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactIdItem
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListNavFragment
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

class ActionClickListener4 : View.OnClickListener {

    /**
     * Branch code set once by the constructor; onClick reads it to choose which casts and which
     * action apply.
     */
    @JvmField
    val mId: Int

    /**
     * First constructor argument, typed Any so that every constructor can share the field; the
     * matching branch casts it back.
     */
    @JvmField
    val mItem: Any

    /**
     * Second constructor argument, cast back by the branch its code selects.
     */
    @JvmField
    val mField: Any

    /**
     * Third constructor argument, cast back by the branch its code selects.
     */
    @JvmField
    val mSkeleton: Any

    /**
     * Code 12: the tap opens an email-type picker, and the view's id is copied into every option.
     */
    constructor(fragment: ContactEditorFragment, view: View, holder: ContactEditorFragment.EmailSkeleton) {
        mId = 12
        mItem = fragment
        mField = view
        mSkeleton = holder
    }

    /**
     * Code 11: the tap opens a phone-type picker, and the view's id is copied into every option.
     */
    constructor(fragment: ContactEditorFragment, view: View, holder: ContactEditorFragment.PhoneSkeleton) {
        mId = 11
        mItem = fragment
        mField = view
        mSkeleton = holder
    }

    /**
     * Code 14: the tap is forwarded to the media item together with its holder and fragment.
     */
    constructor(item: MediaExchangeItem, holder: EntryAdapter.BaseViewHolder, fragment: MediaExchangeFragment) {
        mId = 14
        mItem = item
        mField = holder
        mSkeleton = fragment
    }

    /**
     * Code 7: tap-to-preview for link previews, where the image and text views are updated when
     * loading starts.
     */
    constructor(item: MessageLinkPreviews<*>, preview: ImageView, holder: TextView) {
        mId = 7
        mItem = item
        mField = preview
        mSkeleton = holder
    }

    /**
     * Code 15, handled by the else branch: settings navigation for the tapped setting row.
     */
    constructor(item: SettingsListAdapter, setting: BaseSetting, holder: RecyclerView.ViewHolder) {
        mId = 15
        mItem = item
        mField = setting
        mSkeleton = holder
    }

    /**
     * Code 2: the tap reveals the overlay's menu card, passing the mute and exit buttons to the
     * reveal listener.
     */
    constructor(item: CallCsOverlayView, muteButton: View, holder: View) {
        mId = 2
        mItem = item
        mField = muteButton
        mSkeleton = holder
    }

    /**
     * Code 4: the tap opens a location viewer for the entry's GeoURI coordinates, using the label.
     */
    constructor(item: CallDetailEnrichCallEntry, label: String, holder: GeoURI) {
        mId = 4
        mItem = item
        mField = label
        mSkeleton = holder
    }

    /**
     * Code 3: the tap swaps to the call whose id the CallBase carries.
     */
    constructor(item: CallListAdapter, holder: CallListAdapter.CallViewHolder, call: CallBase) {
        mId = 3
        mItem = item
        mField = holder
        mSkeleton = call
    }

    /**
     * Code 9: the tap opens the stored file path under the given file name.
     */
    constructor(item: BaseFileTransferItem<*>, path: FileStorePath, holder: String) {
        mId = 9
        mItem = item
        mField = path
        mSkeleton = holder
    }

    /**
     * Code 0: the tap on a dialog option either toggles its checkbox or reports the option to the
     * adapter's listener.
     */
    constructor(item: DialogOption, holder: OptionListAdapter.OptionViewHolder, adapter: OptionListAdapter) {
        mId = 0
        mItem = item
        mField = holder
        mSkeleton = adapter
    }

    /**
     * Code 5: the tap starts the capability's action against its first contact point.
     */
    constructor(item: ActionButtonsSettingProvider, holder: CapabilityItem, uri: URI) {
        mId = 5
        mItem = item
        mField = holder
        mSkeleton = uri
    }

    /**
     * Code 6: the tap either toggles message selection or opens the file transfer.
     */
    constructor(item: BaseMessageItem<*>, view: View, holder: FileTransferInfo) {
        mId = 6
        mItem = item
        mField = view
        mSkeleton = holder
    }

    /**
     * Code 10: tap-to-preview for an MMS text balloon, where the load state is kept in the links
     * manager.
     */
    constructor(item: MmsTextPartBalloonBase<*>, preview: ImageView, holder: TextView) {
        mId = 10
        mItem = item
        mField = preview
        mSkeleton = holder
    }

    /**
     * Code 13: the tap starts a capability action for the contact profile row.
     */
    constructor(item: ContactProfileAdapter, holder: ContactProfileAdapter.ItemViewHolder, capability: Capability) {
        mId = 13
        mItem = item
        mField = holder
        mSkeleton = capability
    }

    /**
     * Code 8: the tap retries an incoming MMS file download.
     */
    constructor(item: MmsIncomingMessageItem, retryView: TextView, holder: FileTransferInfo) {
        mId = 8
        mItem = item
        mField = retryView
        mSkeleton = holder
    }

    /**
     * Only branches 4, 7, 9 and the else branch use the view argument; the others act only on the
     * stored objects.
     */
    override fun onClick(view: View) {
        when (mId) {
            0 -> {
                val button = mItem as DialogOption
                val holder = mField as OptionListAdapter.OptionViewHolder
                val adapter = mSkeleton as OptionListAdapter
                // A checkbox option flips its box relative to its current state and mirrors the
                // result into the option's isChecked without calling the listener. Any other
                // option goes straight to the adapter's listener.
                if (button.hasCheckbox) {
                    val checked = !holder.binding.checkBox.isChecked
                    holder.binding.checkBox.isChecked = checked
                    button.isChecked = checked
                } else {
                    adapter.listener.onUpdate(button)
                }
            }
            2 -> {
                val overlay = mItem as CallCsOverlayView
                val callMuteButton = mField as View
                val callExitButton = mSkeleton as View
                // The tap is ignored unless the overlay is visible and attached.
                if (!overlay.isVisibleAttached) {
                    return
                }
                val menu = overlay.findViewById(2131362077) as CircularRevealCardView
                val centerXY = overlay.buttonCenter
                // The radius is the card's diagonal, so the circle covers the whole card from any
                // centre on it; for example, a 300 by 400 card gives 500.
                val radius = Math.hypot(menu.width.toDouble(), menu.height.toDouble()).toInt()
                menu.startReveal(centerXY[0], centerXY[1], radius, 0, RevealAnimatorListener(overlay, menu, callMuteButton, callExitButton))
                // Any pending fade-out is cancelled before a new one starts, so the fade-out
                // restarts from this tap.
                overlay.cancelFadeOut()
                overlay.startFadeOutAnimation()
            }
            3 -> {
                val adapter = mItem as CallListAdapter
                val vh = mField as CallListAdapter.CallViewHolder
                val action = mSkeleton as CallBase
                // The action button shows loading and is disabled before the lookup, so further
                // taps on it are blocked.
                vh.actionButton.setLoading(true)
                vh.actionButton.isEnabled = false
                // The adapter's listener must be a ParticipantClickHandler, and its owner supplies
                // only the log tag.
                val presenter = (adapter.listener as ParticipantClickHandler).owner
                // When no call matches the stored call id, only an error is logged, but the row is
                // still marked as loading below.
                val call = CallUtils.findCallByAddress(action.callId)
                if (call == null) {
                    UiLog.error(presenter.logTag, "setMultiCallUiComponents", "call not valid")
                } else {
                    UiLog.debug(presenter.logTag, "setMultiCallUiComponents", "call=" + ToStringUtils.describeWmcCall(call))
                    CallsManager.getInstance().swapCalls(call)
                }
                adapter.markItemLoading(vh.adapterPosition)
            }
            4 -> {
                val person = mItem as CallDetailEnrichCallEntry
                val preview = mField as String
                val item = mSkeleton as GeoURI
                // The tapped view is disabled before the viewer starts, so further taps on it are
                // blocked.
                view.isEnabled = false
                val call: Call? = person.call
                // A conversation id is built from the call's peer only when the entry has a call;
                // otherwise null is passed.
                val conversationId: ConversationId? = if (call != null) UriConversationUtils.toConversationId(call.peer) else null
                LocationUtils.startLocationViewer(person.callback, preview, item.latitude, item.longitude, conversationId, person.call.peer)
            }
            5 -> {
                val provider = mItem as ActionButtonsSettingProvider
                val item = mField as CapabilityItem
                val uri = mSkeleton as URI
                UiLog.debug("ActionButtonsSettingProvider", "getActionsOnItemClickListener", "Action pressed: $item")
                // Nothing happens when the action is unavailable or when the capability has no
                // contact points. Otherwise the first contact point is the target.
                if (item.actionState.available) {
                    val targets = item.contactPoints
                    if (targets != null && !targets.isEmpty()) {
                        val target = item.contactPoints[0]
                        provider.startAction(item.capability, target)
                    }
                }
            }
            6 -> {
                val item = mItem as BaseMessageItem<*>
                val holder = mField as View
                val info = mSkeleton as FileTransferInfo
                // While chatContext.isAtTop() is true, the tap toggles this message's selection
                // and refreshes its row. The position is read before the toggle, so the row that
                // gets refreshed is the one the item held when it was tapped.
                if (item.chatContext.isAtTop()) {
                    val position = item.position
                    item.chatContext.toggleEntrySelection(item)
                    item.chatContext.messageAdapter.safeNotifyItemChanged(position)
                } else {
                    // Otherwise the content-click hook runs first, and then the file transfer is
                    // opened.
                    item.onContentClicked(holder)
                    item.openFileTransfer(info)
                }
            }
            7 -> {
                val previews = mItem as MessageLinkPreviews<*>
                val preview = mField as ImageView
                val display = mSkeleton as TextView
                val state = previews.tapToPreviewState
                // Only states 4 and 1 start a load. The state is set to 2 and the views are
                // updated before loadLinks runs, and the start time is stored on the previews
                // object.
                if (state == 4 || state == 1) {
                    previews.setTapToPreviewState(2)
                    previews.updateTapToPreviewView(preview, display)
                    previews.loadStartTime = System.currentTimeMillis()
                    previews.loadLinks(view.context, true)
                }
            }
            8 -> {
                val item = mItem as MmsIncomingMessageItem
                val retryDownload = mField as TextView
                val fileTransfer = mSkeleton as FileTransferInfo
                // The retry is sent only when there is a network connection and downloads are
                // allowed; otherwise the tap does nothing. The retry label is shown with its new
                // text before acceptFile is called with the transfer id.
                if (DeviceUtils.isNetworkConnected() && AppUtils.canDownloadFiles()) {
                    retryDownload.visibility = View.VISIBLE
                    retryDownload.setText(2131887248)
                    UiLog.debug(item.logTag, "retryDownloadClickListener",
                        "retryFileTransfer id=" + fileTransfer.id + ";path=" + fileTransfer.filePath)
                    COMLibApp.comLibInstance().apis().conversation().acceptFile(fileTransfer.id, null)
                }
            }
            9 -> {
                val item = mItem as BaseFileTransferItem<*>
                val path = mField as FileStorePath
                val filename = mSkeleton as String
                // The file opens only if the fragment found from the item's parent view and the
                // tapped view is still alive.
                val fragment = ViewUtils.findFragment(item.parentView, view)
                if (CompatUtils.isFragmentAlive(fragment)) {
                    FileUtils.openFile(fragment.activity, fragment, path, filename)
                }
            }
            10 -> {
                val binder = mItem as MmsTextPartBalloonBase<*>
                val preview = mField as ImageView
                val display = mSkeleton as TextView
                val cid = binder.mDelegate.contentId
                val historyId: HistoryID = binder.historyId
                // Unlike branch 7, the state is read from the shared links manager by history id
                // and content id, not from the binder.
                val state = (LinksManager.getInstance() as LinksManagerImpl).getCount(historyId, cid)
                // Uses the same state rule as branch 7 but writes the new state through the
                // binder. binder.urls must be non-null here, because the !! throws otherwise.
                if (state == 4 || state == 1) {
                    binder.putLoadState(2, cid)
                    binder.setTapToPreviewState(preview, display, 2)
                    binder.loadStartTime = System.currentTimeMillis()
                    (LinksManager.getInstance() as LinksManagerImpl).loadLinksData(binder.urls!!, true, null)
                }
            }
            11 -> {
                val fragment = mItem as ContactEditorFragment
                val button = mField as View
                val phoneSkeleton = mSkeleton as ContactEditorFragment.PhoneSkeleton
                // Each option carries the tapped view's id, the phone skeleton, its label and its
                // type as extras, so whoever handles the picked option receives all four.
                val viewId = button.id
                val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_EDIT_PHONE_TYPE").build()
                // The picker gets one option per secondary icon id, titled with the label of a
                // typed avatar built for that type in the fragment's context.
                for (type in ResourceMapper.getSecondaryIconIds()) {
                    val label = ResourceMapper.createTypedAvatar(type, null).getLabel(fragment.requireContext()).toString()
                    val extras = BundleParcel.createEmpty()
                    extras.putSerializable("sg.caltevia.tpg4gvoice.VIEW_ID", viewId)
                    extras.putParcelable("sg.caltevia.tpg4gvoice.PHONE_SKELETON", phoneSkeleton)
                    extras.putSerializable("sg.caltevia.tpg4gvoice.LABEL", label)
                    extras.putSerializable("sg.caltevia.tpg4gvoice.TYPE", type)
                    val option = DialogOption.create()
                    option.setTitle(label)
                    option.setData(extras)
                    dialog.addOption(option)
                }
                unnamed.showDialog(fragment, dialog)
            }
            12 -> {
                val fragment = mItem as ContactEditorFragment
                val editText = mField as View
                val emailSkeleton = mSkeleton as ContactEditorFragment.EmailSkeleton
                val viewId = editText.id
                val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_EDIT_EMAIL_TYPE").build()
                // Works like branch 11, but it uses the primary icon ids and default avatars, and
                // the email skeleton is stored under its own key.
                for (type in ResourceMapper.getPrimaryIconIds()) {
                    val label = ResourceMapper.createDefaultAvatar(type, null).getLabel(fragment.requireContext()).toString()
                    val extras = BundleParcel.createEmpty()
                    extras.putSerializable("sg.caltevia.tpg4gvoice.VIEW_ID", viewId)
                    extras.putParcelable("sg.caltevia.tpg4gvoice.EMAIL_SKELETON", emailSkeleton)
                    extras.putSerializable("sg.caltevia.tpg4gvoice.LABEL", label)
                    extras.putSerializable("sg.caltevia.tpg4gvoice.TYPE", type)
                    val option = DialogOption.create()
                    option.setTitle(label)
                    option.setData(extras)
                    dialog.addOption(option)
                }
                unnamed.showDialog(fragment, dialog)
            }
            13 -> {
                val adapter = mItem as ContactProfileAdapter
                val holder = mField as ContactProfileAdapter.ItemViewHolder
                val capability = mSkeleton as Capability
                // Without a listener the tap does nothing. Otherwise the listener must be a
                // ContactProfileFragment and the item a ContactIdItem, or the casts throw.
                if (adapter.listener != null && holder.adapterPosition != -1) {
                    val profileItem = adapter.items[holder.adapterPosition]
                    val fragment = adapter.listener as ContactProfileFragment
                    fragment.startAction(capability, (profileItem as ContactIdItem).key, false)
                }
            }
            14 -> {
                val file = mItem as MediaExchangeItem
                val holder = mField as EntryAdapter.BaseViewHolder
                val fragment = mSkeleton as MediaExchangeFragment
                file.onItemClicked(holder, fragment)
            }
            else -> {
                val adapter = mItem as SettingsListAdapter
                val setting = mField as BaseSetting
                val holder = mSkeleton as RecyclerView.ViewHolder
                // The listener is removed from the tapped view first, so further taps on it do
                // nothing until a listener is set again.
                view.setOnClickListener(null)
                val inNavFragment = adapter.fragment.parentFragment is SettingsListNavFragment
                // The activity route is taken when the list is not inside a
                // SettingsListNavFragment and either the layout is single-pane or the activity is
                // not a TabNavActivity. Otherwise a NavController is used.
                if (!inNavFragment && (!AppUtils.isTwoPaneLayout() || adapter.fragment.activity !is TabNavActivity)) {
                    // In two-pane layout, the old and new selected positions are handed to the
                    // fragment as a pending update before the key is stored and navigated to. For
                    // example, with no selected key the old position is -1 and the new one is the
                    // holder's position.
                    if (AppUtils.isTwoPaneLayout()) {
                        val selectedKey = adapter.selectedSettingKey
                        val previousPosition = if (selectedKey != null) adapter.indexOfKey(selectedKey) else -1
                        val adapterPosition = holder.adapterPosition
                        adapter.fragment.setPendingSelectionUpdate(SelectionUpdater(adapter, previousPosition, adapterPosition))
                        val key = setting.settingId
                        adapter.selectedSettingKey = key
                        SettingsListActivity.navigateTo(adapter.fragment, key, CallbackAdapter2(setting))
                    } else {
                        // In single-pane layout, a settings intent for this key is started as a
                        // new activity.
                        adapter.fragment.startActivity(SharedHelperHolder.getHelper().createSettingsIntent(adapter.fragment.requireActivity(), setting.settingId))
                    }
                } else {
                    val controller: NavController = Navigation.findNavController(adapter.fragment.requireActivity(),
                        if (AppUtils.isTwoPaneLayout()) 2131362172 else 2131362214)
                    // The nav graph is set up only in two-pane layout and only when the parent is
                    // a SettingsListNavFragment.
                    if (AppUtils.isTwoPaneLayout()
                        && adapter.fragment.parentFragment is SettingsListNavFragment) {
                        (adapter.fragment.parentFragment as SettingsListNavFragment).setupNavGraph(controller)
                    }
                    // This path only works for a settings group (CollectionItem, whose viewId is its
                    // destination in the settings graph); any other setting type makes
                    // the cast throw.
                    val destinationId = (setting as CollectionItem).viewId
                    val key = setting.settingId
                    // For keys that clear the back stack (the top-level settings SettingsManagerImpl
                    // holds, as in SettingsListActivity), the destination and everything above it
                    // are popped first, so it isn't stacked twice.
                    if ((SettingsManager.getInstance() as SettingsManagerImpl).hasSetting(key)) {
                        controller.popBackStack(destinationId, true)
                    }
                    controller.navigate(destinationId)
                    // In two-pane layout, the selection update is queued after navigation, using
                    // the same old and new position rule as the activity route.
                    if (AppUtils.isTwoPaneLayout()) {
                        val selectedKey = adapter.selectedSettingKey
                        val previousPosition = if (selectedKey != null) adapter.indexOfKey(selectedKey) else -1
                        val adapterPosition = holder.adapterPosition
                        adapter.fragment.setPendingSelectionUpdate(SelectionUpdater(adapter, previousPosition, adapterPosition))
                        adapter.selectedSettingKey = setting.settingId
                    }
                }
            }
        }
    }
}
