/*
 * Base fragment for a chat composer screen, where recipients are collected as chips in a header,
 * picked from a child contacts list and checked against a composer that chooses a messaging
 * technology. onCreateView inflates the layout and header. onActivityCreated reads the fixed
 * participants from the arguments and builds the announcement controller. composer,
 * headerController and chipsView are lateinit and are set only by initComposer, so it must run
 * before initViews, onResume, onPause, onDestroyView or any chip callback touches them. Chip add
 * and remove callbacks keep the composer's per-URI capability map, the contacts-list selection and
 * the composer's technology state in step. Error dialogs carry the offending number or URI, and
 * dispatchDialogAction uses it to remove that chip when the dialog is dismissed.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import com.google.android.material.appbar.AppBarLayout
import com.dortatra.wcl.URI
import java.util.Collections
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.components.ChatBackgroundImageView
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

abstract class ChatComposerFragment : BaseFragment(), ContactPickerListener, ChatEventListener,
    AppGuideCallback, ComposerRecipientsController.RecipientsListener, ChatBackgroundCallback,
    FileProcessorCallback, ItemListener, SyncStatusListener {

    @JvmField
    var toolbar: CustomToolbar? = null
    /**
     * Lateinit, assigned in initComposer. It holds the per-URI capability map, the resumed flag
     * and the optional user technology preference that the chip callbacks update.
     */
    lateinit var composer: ComposerTechSwitchController
    lateinit var headerController: AppGuideController
    /**
     * Lateinit controller for the recipient chips inside the header container. onSaveInstanceState
     * walks its container's children to persist the valid chips.
     */
    lateinit var chipsView: ComposerRecipientsController
    var backgroundView: ChatBackgroundImageView? = null
    /**
     * Taken from the arguments in onActivityCreated. It stays false when the extra is absent.
     */
    var hidePermanentUris = false
    /**
     * Created in onActivityCreated, so it cannot be used earlier. updateTechSettings reaches it
     * from onResume and onResult.
     */
    lateinit var announcements: AnnouncementController
    /**
     * Looked up in onActivityCreated and stays null when there is no view. getInteractionOverlay
     * force-unwraps it.
     */
    var inputBar: InteractionOverlay? = null
    /**
     * Set only when the arguments carry the single phone-number extra.
     */
    @JvmField
    var singleUri: URI? = null
    /**
     * Fixed participants from the arguments. A size of exactly 1 makes onResume and onPause treat
     * the screen as a one-to-one chat. A URI in here is never added again as a chip by
     * addContactPointIfAbsent or onEntryUpdated.
     */
    @JvmField
    var participantUris: MutableList<URI> = ArrayList()
    /**
     * Group participants from the arguments. buildContactPickerConfig puts them into the picker's
     * selected set.
     */
    @JvmField
    var groupParticipants: MutableList<URI> = ArrayList()

    /**
     * Returns without doing anything before the view exists. After the background view is found,
     * the steps run in order: subclass state restore, the ready callback, the subclass child
     * fragments, and finally the text binder on chipsView.inputView. That last step needs
     * initComposer to have run already.
     */
    fun initViews(savedInstanceState: Bundle?) {
        val c = view
        if (c == null)
            return
        backgroundView = view!!.findViewById(R.id.chatComposerBackground)
        restoreFromBundle(savedInstanceState)
        setupCallbacks()
        setupFragments()
        TextFieldBinder(500L, CallbackRouter(this))
            .attach(chipsView.inputView)
    }

    /**
     * Wraps this fragment in a CallbackDispatcher and hands it to the subclass through the
     * abstract setReadyCallback.
     */
    internal open fun setupCallbacks() {
        setReadyCallback(
            CallbackDispatcher(this)
        )
    }

    /**
     * Fades the contents container out and the contacts list in. It does nothing once the fragment
     * is no longer alive.
     */
    @UiThread
    open fun showContactsFragment() {
        UiLog.debug(logTag, "showContactsFragmentContainer", "")
        if (!CompatUtils.isFragmentAlive(this)) return
        animateContainers(view!!.findViewById(R.id.includeContactsContentList),
            view!!.findViewById(R.id.includeContactsList))
    }

    /**
     * Every progress result, whatever its status, re-evaluates the settings announcement.
     */
    override fun onResult(status: ProgressStatus) {
        updateTechSettings()
    }

    /**
     * The reverse of showContactsFragment: hides the contacts list and shows the contents
     * container.
     */
    @UiThread
    open fun showContentsFragment() {
        UiLog.debug(logTag, "showContentsFragmentContainer", "")
        if (!CompatUtils.isFragmentAlive(this)) return
        val contentsContainer = view!!.findViewById<View>(R.id.includeContactsContentList)
        animateContainers(view!!.findViewById(R.id.includeContactsList), contentsContainer)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Only the URI is posted to the UI thread. The enabled flag is not passed on.
     */
    override fun onCapabilitiesUpdate(uri: URI, enabled: Boolean) {
        runOnUiThread(UiTaskRunnable(this, uri))
    }

    abstract fun onUriRemoved(uri: URI)

    abstract fun getContactSources(): MutableList<ContactEntry>?

    abstract fun setupFragments()

    /**
     * handleFileRequest compares against the same literal directly rather than calling this
     * method. A subclass that overrides this id still has the default id matched there.
     */
    open fun getGuideId(): String {
        return "sg.caltevia.tpg4gvoice.APP_GUIDE_CHAT_COMPOSER"
    }

    override fun getAppGuides(): List<AppGuideType> {
        return Collections.emptyList()
    }

    override fun getImageActionListener(): ImageActionListener = this

    /**
     * Looks the toolbar up by id on every call and returns null once the fragment is not alive.
     */
    open fun getToolbar2(): CustomToolbar? {
        if (!CompatUtils.isFragmentAlive(this)) return null
        return view!!.findViewById<CustomToolbar>(R.id.chat_container_fragment_goa_toolbar)
    }

    /**
     * Builds the composer from the subclass's adding, removing and auto-complete flags plus saved
     * state. It seeds minCount with the initial technology and recalculates before the header and
     * chip controllers are made. It force-unwraps view, so it must run after onCreateView.
     */
    open fun initComposer(savedInstanceState: Bundle?) {
        this.composer = ComposerTechSwitchController(isAddingEnabled(),
            isRemovingEnabled(),
            isAutoCompleteEnabled(),
            savedInstanceState)
        this.composer.minCount = getInitialTech()
        this.composer.calculateTech2()
        this.headerController = AppGuideController(this, view!!)
        val headerContainer = view!!.findViewById<ViewGroup>(R.id.chat_container_fragment_header)
        this.chipsView = ComposerRecipientsController(headerContainer, this)
    }

    /**
     * The nullable cast yields null when no child fragment sits at that id. A child of another
     * type would make the cast throw, unlike getContentsFragment, which uses an is-check.
     */
    open fun getContactsFragment(): ContactsListFragment? {
        if (!CompatUtils.isFragmentAlive(this)) return null
        return childFragmentManager.findFragmentById(R.id.includeContactsList) as ContactsListFragment?
    }

    open fun getContentsFragment(): BaseFragment? {
        if (!CompatUtils.isFragmentAlive(this)) return null
        val fragment = childFragmentManager.findFragmentById(R.id.includeContactsContentList)
        return if (fragment is BaseFragment) fragment else null
    }

    /**
     * The arguments are read in a fixed order. A single phone number takes precedence over the
     * phone-number list because of the else-if. The group extra is cast to a HashSet of URI. The
     * announcement controller is then created and restored from saved state, if there is any.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity == null)
            return
        val args = arguments
        if (args != null && !args.isEmpty) {
            if (args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER")) {
                val uri = ChatUtils2.getContactNumberFromBundle(args)
                this.singleUri = uri
                // The force-unwrap throws if the helper returns no URI for the single-number
                // extra.
                this.participantUris.add(uri!!)
            } else if (args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBERS")) {
                this.participantUris.addAll(ChatUtils2.getPhoneNumbersFromBundle(args))
            }
            if (args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_PARTICIPANTS")) {
                @Suppress("UNCHECKED_CAST")
                this.groupParticipants.addAll(
                    args.get("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_PARTICIPANTS")
                        as HashSet<URI>)
            }
            if (args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS")) {
                this.hidePermanentUris =
                    args.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS")
            }
        }
        if (view != null)
            this.inputBar = view!!.findViewById<View>(R.id.chatComposerInputBar) as InteractionOverlay?
        this.announcements = AnnouncementController(this, this)
        if (savedInstanceState != null) {
            this.announcements.restoreState(savedInstanceState)
        }
    }

    /**
     * The header layout chosen by getHeaderLayoutRes is inflated with root as the parent, so it
     * gets its layout params without being attached, and is then added to the app bar layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_chat_composer, container, false) as ViewGroup
        root.findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addView(inflater.inflate(getHeaderLayoutRes(), root, false))
        return root
    }

    /**
     * The header controller is destroyed before the super call. It is lateinit, so this requires
     * initComposer to have run.
     */
    override fun onDestroyView() {
        headerController.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        CapabilitiesManager.getInstance().addChatListener(this)
        ContactManager.getInstance().removeChangeListener(this)
        super.onPause()
        val chips = this.chipsView
        ContactManager.getInstance().removeCallback(chips)
        CapabilitiesManager.getInstance().addChatListener(chips)
        CapabilitiesManager.getInstance().removeSelectionListener(chips)
        // Mirrors onResume: the composer pauses, and a one-to-one chat stops being the current
        // chat.
        composer.pause()
        if (participantUris.size == 1) {
            (ChatManager.getInstance() as ChatManagerImpl).setCurrentChat(null)
        }
    }

    /**
     * For a single fixed participant, marks that peer as the current chat and dismisses three
     * notification kinds for it. The first is keyed by the URI hash and the other two by the hash
     * of peer.toString(1). updateTechSettings runs last, so the announcement reflects the contacts
     * state at resume time.
     */
    override fun onResume() {
        super.onResume()
        headerController.resume()
        val chips = this.chipsView
        ContactManager.getInstance().addCallback(chips)
        CapabilitiesManager.getInstance().hasListener(chips)
        CapabilitiesManager.getInstance().addSelectionListener(chips)
        refreshComposerVisibility()
        registerComposerListener()
        refreshChipCapabilities()
        if (participantUris.size == 1) {
            val chatManager = ChatManager.getInstance()
            val uri = participantUris[0]
            (chatManager as ChatManagerImpl).setCurrentChat(uri)
            val peer = participantUris[0]
            NotificationHelper.getController().dismissNotification(5, NotificationUtils.getUriHash(peer))
            NotificationHelper.getController().dismissNotification(7, peer.toString(1).hashCode())
            NotificationHelper.getController().dismissNotification(14, peer.toString(1).hashCode())
        }
        ContactManager.getInstance().addChangeListener(this)
        CapabilitiesManager.getInstance().hasListener(this)
        updateTechSettings()
    }

    /**
     * Each guard skips a part whose lateinit field was never set, so state can be saved even
     * before initComposer or onActivityCreated ran. Only valid chips are saved, one Bundle each.
     * restoreFromBundle in subclasses has to read these exact keys as spelled.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (::chipsView.isInitialized) {
            val chips = this.chipsView
            val list = ArrayList<Bundle>()
            for (i in 0 until chips.container.childCount) {
                val childAt = chips.container.getChildAt(i)
                if (childAt is ComposerRecipientChip) {
                    if (childAt.valid) {
                        val chipState = Bundle()
                        chipState.putBoolean("save_state_rcs", childAt.rcsEnabled)
                        chipState.putBoolean("save_state_valid", childAt.valid)
                        chipState.putString("save_state_number", childAt.number)
                        chipState.putString("save_state_international_umber", childAt.internationalNumber)
                        chipState.putSerializable("save_state_uri", childAt.peer)
                        list.add(chipState)
                    }
                }
            }
            outState.putSerializable("save_state_chip_list", list)
            outState.putBoolean("save_is_searching", chips.hasText)
        }
        if (::composer.isInitialized) {
            // The preference is stored as its type int, and only when one is set.
            val tech = composer.userPreference
            if (tech != null) {
                outState.putInt("bundle_user_tech_preference", tech.type)
            }
        }
        if (::announcements.isInitialized) {
            announcements.saveState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The number goes into both the cancel data and the neutral action data. Either way of closing
     * the dialog then brings it back to dispatchDialogAction, which removes that chip.
     */
    @UiThread
    open fun showEmailNotAllowedDialog(number: String) {
        val address = number
        val data = BundleParcel.createEmpty()
        data.putSerializable("sg.caltevia.tpg4gvoice.NUMBER_STRING", address)
        val b = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_COMPOSER_EMAIL_NOT_ALLOWED")
        b.setTitle(R.string.chat_composer_email_not_allowed_title)
        b.setMessage(R.string.att_att_smtp_not_resolved_error)
        b.setCancelData(data)
        val neutralAction = DialogAction.neutral()
        neutralAction.setTitleRes(R.string.att_alertView_default_button)
        neutralAction.setData(data)
        b.addAction(neutralAction)
        unnamed.showDialog(this, b.build())
    }

    /**
     * The display name comes from the formatter and its first occurrence in the message is the
     * span range. The URI travels in the dialog data so dispatchDialogAction can remove that
     * recipient on neutral or cancel.
     */
    @UiThread
    open fun showOwnNumberInsertedDialog(uri: URI) {
        val params = ContactDisplayNameFormatter.DisplayNameParams()
        params.peer = uri
        val name = ContactDisplayNameFormatter.formatDisplayName(params).toString()
        val message = getString(R.string.chat_composer_own_number_inserted_message, name)
        val start = message.indexOf(name)
        val end = name.length + start
        val spannable = SpannableString(message)
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val data = BundleParcel.createEmpty()
        data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
        val b = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_OWN_NUMBER_INSERTED")
        b.setTitle(R.string.att_alertView_default_title)
        b.setMessage(spannable.toString())
        b.setCancelData(data)
        val neutralAction = DialogAction.neutral()
        neutralAction.setTitleRes(R.string.att_alertView_default_button)
        neutralAction.setData(data)
        b.addAction(neutralAction)
        unnamed.showDialog(this, b.build())
    }

    /**
     * Same data pattern as the email dialog: closing it returns the number so the invalid chip is
     * removed.
     */
    @UiThread
    open fun showInvalidRecipientDialog(number: String) {
        val address = number
        val data = BundleParcel.createEmpty()
        data.putSerializable("sg.caltevia.tpg4gvoice.NUMBER_STRING", address)
        val b = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_COMPOSER_INVALID_RECIPIENT")
        b.setTitle(R.string.att_alertView_default_title)
        b.setMessage(R.string.chat_invalid_recipient)
        b.setCancelData(data)
        val neutralAction = DialogAction.neutral()
        neutralAction.setTitleRes(R.string.att_alertView_default_button)
        neutralAction.setData(data)
        b.addAction(neutralAction)
        unnamed.showDialog(this, b.build())
    }

    override fun onContactsUpdated(set: MutableSet<Contact3>) {
    }

    @UiThread
    override fun onIdsLoaded(techs: List<Int>) {
        UiLog.debug(logTag, "onAvailableTechsChanged", "techs=$techs")
    }

    @UiThread
    override fun onStatusChanged(tech: Tech, techSettings: TechSettings) {
        UiLog.debug(logTag, "onTechChanged", "setTech. tech=$tech")
    }

    /**
     * Invalid chips are skipped. For each valid chip, the URI leaves the composer's capability
     * map, the technology is recalculated only while the composer is resumed, any user preference
     * is cleared and the contact is deselected in the list. Visibility is refreshed once at the
     * end.
     */
    override fun onRecipientsRemoved(chips: MutableList<ComposerRecipientChip>) {
        for (chip in chips) {
            if (chip.valid) {
                var technology = this.composer
                val uri = chip.peer
                technology.uriCapabilities.remove(uri)
                if (technology.resumed) {
                    CapabilitiesManager.getInstance().registerListener(uri, this.composer)
                    this.composer.calculateTech2()
                }
                technology = this.composer
                technology.removeUserPreference()
                setContactSelected(chip.getPeer(), false)
            }
        }
        refreshComposerVisibility()
    }

    abstract fun getPickerTitleRes(): Int

    /**
     * With isPrompt the dialog carries no data, so closing it removes nothing. Otherwise a
     * non-empty number is attached so that closing it removes the chip that went over the limit.
     * With an empty number the data stays empty and dispatchDialogAction still consumes the
     * action.
     */
    @UiThread
    fun showMaxParticipantsDialog(
        maxParticipant: Int,
        genericContactNames: String,
        maxReachedLabel: String,
        number: String?,
        isPrompt: Boolean
    ) {
        val title = getString(R.string.app_error_default_title, genericContactNames)
        val message = getString(
            R.string.chat_max_participants_title,
            maxParticipant,
            genericContactNames,
            maxReachedLabel)
        val b = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_COMPOSER_MAX_PARTICIPANT_REACHED")
        b.setTitle(title)
        b.setMessage(message)
        if (isPrompt) {
            val action = DialogAction.neutral()
            action.setTitleRes(R.string.att_affordance_ok_capitalized)
            b.addAction(action)
            unnamed.showDialog(this, b.build())
        } else {
            val data = BundleParcel.createEmpty()
            if (!TextUtils.isEmpty(number)) {
                data.putSerializable("sg.caltevia.tpg4gvoice.NUMBER_STRING", number)
            }
            b.setCancelData(data)
            val action = DialogAction.neutral()
            action.setTitleRes(R.string.att_affordance_ok_capitalized)
            action.setData(data)
            b.addAction(action)
            unnamed.showDialog(this, b.build())
        }
    }

    /**
     * The whole URI set is posted to the UI thread as one task.
     */
    override fun onCapabilitiesListUpdate(uris: Set<@JvmSuppressWildcards URI>) {
        val uIRunnable = uris
        runOnUiThread(UiTaskRunnable(this, uIRunnable))
    }

    /**
     * Only the guide type whose ordinal is 4 is anchored to the chips container; every other type
     * gets null. Reordering AppGuideType changes which guide this is.
     */
    override fun getAppGuideView(item: AppGuideType): View? {
        if (item.ordinal != 4) {
            return null
        }
        return chipsView.container
    }

    override fun handleFileRequest(integrationId: String): Boolean {
        return "sg.caltevia.tpg4gvoice.APP_GUIDE_CHAT_COMPOSER" == integrationId
    }

    /**
     * If the limit dialog is already showing, the new chip is removed right away instead of
     * stacking a second dialog. Otherwise the count comes from the current chip peers and the
     * labels from the subclass.
     */
    @UiThread
    open fun showMaxParticipantsError(number: String) {
        if (unnamed.isDialogVisible(this, "sg.caltevia.tpg4gvoice.CHAT_COMPOSER_MAX_PARTICIPANT_REACHED")) {
            chipsView.removeRecipientByNumber(number)
            return
        }
        val participantCount = getParticipantCount(chipsView.chipPeers)
        val maxParticipant = getParticipantLimitRes()
        val genericParticipantName = getParticipantsLabel()
        val maxReachedLabel = getParticipantLabel(participantCount)
        showMaxParticipantsDialog(maxParticipant,
            genericParticipantName,
            maxReachedLabel,
            number,
            false)
    }

    abstract fun getParticipantLimitRes(): Int

    @UiThread
    open fun showMaxParticipantsPrompt(
        maxParticipant: Int,
        genericContactNames: String,
        maxReachedLabel: String
    ) {
        showMaxParticipantsDialog(maxParticipant, genericContactNames, maxReachedLabel, null, true)
    }

    abstract fun isAddingEnabled(): Boolean

    abstract fun isRemovingEnabled(): Boolean

    override fun onEntriesRemoved(updatedSet: MutableSet<ParameterItem>, errorMessage: String) {
    }

    /**
     * Toggles only when the list's current state differs from isSelected, so repeated calls with
     * the same value change nothing. Without a contacts fragment it does nothing.
     */
    fun setContactSelected(peer: URI, isSelected: Boolean) {
        val fragment = getContactsFragment()
        if (fragment != null) {
            val contactPoint = peer.toContactPoint()
            val model = fragment.getViewModel()
            if (model.containsContactPoint(contactPoint) != isSelected) {
                model.toggleContactPoint(contactPoint, -1, false)
            }
        }
    }

    abstract fun isAutoCompleteEnabled(): Boolean

    /**
     * Dialogs are told apart by their id string. Only neutral or cancel on these ids is consumed,
     * and each removes the chip named in the dialog data. Any other action, and any other dialog,
     * goes to the super implementation.
     */
    override fun dispatchDialogAction(data: String, action: String, params: BundleParcel): Boolean {
        when (data) {
            "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_OWN_NUMBER_INSERTED" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL" == action
                    || "com.calmetra.wmc.dialogs.WMCDialog.CANCEL" == action) {
                    this.chipsView.removeRecipient(
                        params.getSerializable(
                            "sg.caltevia.tpg4gvoice.URI") as URI?)
                    return true
                }
                return super.dispatchDialogAction(data, action, params)
            }
            "sg.caltevia.tpg4gvoice.CHAT_COMPOSER_MAX_PARTICIPANT_REACHED",
            "sg.caltevia.tpg4gvoice.CHAT_COMPOSER_INVALID_CONTACT",
            "sg.caltevia.tpg4gvoice.CHAT_COMPOSER_INVALID_RECIPIENT",
            "sg.caltevia.tpg4gvoice.CHAT_COMPOSER_EMAIL_NOT_ALLOWED" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL" != action
                    && "com.calmetra.wmc.dialogs.WMCDialog.CANCEL" != action
                ) {
                    return super.dispatchDialogAction(data, action, params)
                }
                (params.getSerializable("sg.caltevia.tpg4gvoice.NUMBER_STRING") as String?)?.let {
                    this.chipsView.removeRecipientByNumber(it) }
                return true
            }
        }
        return super.dispatchDialogAction(data, action, params)
    }

    override fun onAnnouncementDismissed(item: AnnouncementParams) {
    }

    /**
     * Skips the animation when the target state is already reached: first container gone and
     * second visible. Both fades use the platform medium animation time.
     */
    fun animateContainers(container1: View, container2: View) {
        if (container1.visibility == View.GONE && container2.visibility == View.VISIBLE) {
            return
        }
        val durationFadeOut = resources.getInteger(android.R.integer.config_mediumAnimTime)
        ViewAnimations.fadeOut(container1, durationFadeOut.toLong())
        ViewAnimations.fadeIn(container2, durationFadeOut.toLong(), true)
    }

    /**
     * For each valid chip, the capability map gets the result of isRecipientAllowed, the
     * technology is recalculated only while resumed, and the contact is selected in the list.
     * Afterwards, more than one chip clears the user preference. For example, adding a second
     * recipient gives countChips 2 > 1, so the preference is dropped and a preference survives
     * only with one recipient.
     */
    override fun onRecipientsAdded(chips: MutableList<ComposerRecipientChip>) {
        val count = 1
        for (chip in chips) {
            if (chip.valid) {
                val technology = this.composer
                val uri = chip.peer

                val hasCapability = isRecipientAllowed(chip.peer)
                technology.uriCapabilities[uri] = hasCapability
                if (technology.resumed) {
                    if (hasCapability) {
                        CapabilitiesManager.getInstance().unregisterListener(uri, technology)
                    }
                    technology.calculateTech2()
                }
                setContactSelected(chip.getPeer(), true)
            }
        }
        if (this.chipsView.countChips() > count) {
            val technology = this.composer
            technology.removeUserPreference()
        }
        refreshComposerVisibility()
    }

    @CallSuper
    override fun onTextStateChanged() {
    }

    /**
     * Default of one, passed to the picker as its itemMode.
     */
    open fun getPickerLimit(): Int {
        return 1
    }

    /**
     * Called from onResume and from every onResult, so the settings announcement follows whether
     * contacts exist each time.
     */
    fun updateTechSettings() {
        if (ContactSyncHelper.INSTANCE.hasContacts()) {
            this.announcements.addToQueue(
                PolicyNotificationFactory.createDefaultNotification())
        } else {
            // 1048576 is the same id used by getAvailableAnnouncementTypes and onAnnouncementAction, so keep
            // all three in step. The default notification is queued only when contacts exist.
            this.announcements.removeByType(1048576)
        }
    }

    override fun onContactRemoved(contact: Contact3) {
    }

    override fun onStatusChanged(contactId: Int, status: Contact3) {
    }

    /**
     * Walks the header's children, skipping non-chip views and invalid chips. Each remaining
     * chip's spinner state is read from its loading view. Runs from onResume.
     */
    open fun refreshChipCapabilities() {
        for (i in 0 until chipsView.container.childCount) {
            val view = chipsView.container.getChildAt(i)
            if (view is ComposerRecipientChip) {
                val chip = view
                if (!chip.valid) {
                    continue
                }
                val hasCapabilities = CapabilitiesManager.getInstance()
                    .isCached(chip.getPeer())
                val isCapabilityLoading = chip.findViewById<View>(R.id.composer_recipient_chip_loading).visibility ==
                    View.VISIBLE
                // The spinner ends up visible exactly when isCached (pending) is true. setLoading is
                // called only for valid chips whose spinner state currently differs.
                if (hasCapabilities != isCapabilityLoading) {
                    chip.setLoading(hasCapabilities)
                }
            }
        }
    }

    /**
     * Only the settings announcement id opens the general settings screen. Any other id is
     * ignored.
     */
    @UiThread
    override fun onAnnouncementAction(item: AnnouncementParams) {
        if (item.id == 1048576) {
            startActivity(SharedHelperHolder
                .getHelper()
                .createSettingsIntent(requireActivity(), "general_settings"))
        }
    }

    override fun getAvailableAnnouncementTypes(): Int {
        return 1048576
    }

    abstract fun getCapabilityFilter(): Capability?

    abstract fun getInitialTech(): Int

    /**
     * The fixed participants become the first group. The second group is the group participants
     * plus the current chip peers, added into the list the helper returned. The count and position
     * fields receive the subtitle and title string resource ids.
     */
    open fun buildContactPickerConfig(): ListItemModel.Builder {
        val firstGroup = ChatUtils2.getContactsFromUris(
            participantUris)
        val secondGroup = ChatUtils2.getContactsFromUris(
            groupParticipants)
        val selectedRecipients = chipsView.chipPeers
        secondGroup.addAll(
            ChatUtils2.getContactsFromUris(
                selectedRecipients))
        val b = ListItemModel.Builder(ContactPickerType.PICK_CONTACT_POINT)
        b.items = getContactSources()
        b.capability = getCapabilityFilter()
        b.count = getPickerSubtitleRes()
        // Contacts without a contact point the picker can list are left out.
        b.flagN = true
        b.position = getPickerTitleRes()
        b.flagL = false
        b.descriptionRes = R.string.att_chat_composer_type_something
        // The composer checks the participant limit itself (showMaxParticipantsDialog).
        b.selected = true
        // The fixed participants go into firstGroup. The selected set is the group participants plus the
        // peers currently shown as chips.
        b.firstGroup = firstGroup
        b.secondGroup = secondGroup
        b.itemMode = getPickerLimit()
        return b
    }

    abstract fun getParticipantsLabel(): String

    abstract fun getPickerSubtitleRes(): Int

    /**
     * Adds the contact point when it is not already present and always reports the entry as
     * selected.
     */
    override fun isEntrySelected(contactPoint: ParameterItem): Boolean {
        this.addContactPointIfAbsent(contactPoint)
        return true
    }

    abstract fun getParticipantLabel(count: Int): String

    abstract fun getParticipantCount(uris: List<@JvmSuppressWildcards URI>): Int

    override fun onEntryAdded(contactPoint: ParameterItem) {
    }

    /**
     * Acts as a toggle. The update is ignored when the contact point has no URI or is a fixed
     * participant. Otherwise the number is the international form for phone numbers and the raw
     * value for other points. An existing chip with that number is removed; if there is none, the
     * point is added.
     */
    override fun onEntryUpdated(op: Int, contactPoint: ParameterItem) {
        val uriCache = ContactsUriCache
        val uri = uriCache.uriForContactPoint(contactPoint)
        if (uri == null) {
            UiLog.warn(logTag, "toggleSelected",
                "Contact point didn't have a corresponding URI, ignoring..")
            return
        }
        if (this.participantUris.contains(uri)) {
            return
        }

        val number = if (contactPoint is PhoneNumber) {
            uriCache.getInternationalNumber(
                contactPoint)
        } else {
            contactPoint.getValue()
        }
        // number is force-unwrapped, so a null lookup result throws here.
        if (this.chipsView.removeRecipientByNumber(number!!)) {
            return
        }
        this.addContactPointIfAbsent(contactPoint)
    }

    /**
     * Gives this fragment to the composer as its listener. onResume calls it after the chips are
     * registered.
     */
    open fun registerComposerListener() {
        this.composer.resume(this)
    }

    /**
     * Bitmaps arriving after the fragment is gone are dropped. Live ones are handed to the UI
     * thread.
     */
    override fun onBitmapReady(bitmap: Bitmap?) {
        val isAlive = CompatUtils.isFragmentAlive(
            this)
        if (!isAlive) {
            return
        }
        runOnUiThread(UiTaskRunnable(this, bitmap))
    }

    override fun getAvailableTechs() {
        runOnUiThread(ActionRunnable(this))
    }

    /**
     * Throws if no input bar was found in onActivityCreated.
     */
    override fun getInteractionOverlay(): InteractionOverlay {
        return inputBar!!
    }

    /**
     * Does nothing without a view or contacts fragment. Whether the filter counts as active is
     * decided by the subclass for each query.
     */
    open fun filterContacts(query: String?) {
        if (view != null) {
            val fragment = getContactsFragment()
            if (fragment != null) {
                fragment.applySearchQuery(query, isFilterActive(query))
            }
        }
    }

    abstract fun isFilterActive(query: String?): Boolean

    /**
     * Inflated into the app bar by onCreateView. Subclasses override it to swap the header.
     */
    @LayoutRes
    open fun getHeaderLayoutRes(): Int {
        return R.layout.chat_composer_header
    }

    fun getAnnouncementHost(): ItemListener {
        return this
    }

    abstract fun setReadyCallback(callback: Callback)

    abstract fun restoreFromBundle(bundle: Bundle?)

    /**
     * A URI already among the fixed participants is silently skipped. A contact point with no URI
     * is reported through logAssertException instead of being added.
     */
    open fun addContactPointIfAbsent(contactPoint: ParameterItem) {
        val uri = ContactsUriCache.uriForContactPoint(contactPoint)
        if (uri != null) {
            if (!this.participantUris.contains(uri)) {
                this.addContactPoint(contactPoint)
                return
            }
            return
        }
        UiLog.logAssertException(IllegalStateException(
            StringBuilder().append("Unable to get an URI for contactPoint ")
                .append(contactPoint.getDescription())
                .toString()))
    }

    abstract fun addContactPoint(parameterItem: ParameterItem)

    /**
     * Any invalid chip pins the composer with setLatchingTech(0). Otherwise the default
     * technologies are allowed again.
     */
    open fun refreshComposerVisibility() {
        if (this.chipsView.hasInvalidChips()) {
            this.composer.setLatchingTech(0)
        } else {
            this.composer.allowDefaultTechs()
        }
    }

    /**
     * Marker type with no members, accepted by setReadyCallback.
     */
    interface Callback
}
