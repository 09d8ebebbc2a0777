/*
 * Turns taps on contact-list items into actions, chosen by the ordinal of params.type. The actions
 * are opening an item, managing a blocked contact, loading a whole contact, or picking or toggling
 * one contact point. Contacts are fetched through loadContact, which answers at once or, for a
 * ContactRequest, later through observeChanges. Blocked points are first passed to
 * BlockedPeerHelper.confirmUnblock with a callback that carries the rest of the action. Outcomes
 * are reported through ContactActionListener as clicked, detail-requested or toggled contact
 * points, or by starting activities from the fragment.
 */
package unnamed

import android.content.Intent
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.URI
import java.util.Objects
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Only onSendStatus checks fragment for null and liveness. The other entry points dereference it
 * with !!, so they need a non-null fragment.
 */
open class GenericContactListActionReceiver(var fragment: BaseFragment?, var params: ListItemModel, var callback: ContactActionListener) : MessageEventListener {
    /**
     * Keeps the loaded contact so the callback can also run later as a Runnable. run just hands
     * the stored contact to onContactLoaded.
     */
    abstract class ContactCallback @JvmOverloads constructor(var contact: Contact3? = null) : Runnable {

        abstract fun onContactLoaded(contact: Contact3?)
        final override fun run() {
            onContactLoaded(contact)
        }
    }

    /**
     * Does nothing unless the fragment is alive. Single or multiple selection comes from
     * params.position equal to 1, and index is passed on only to the multi-selection actions.
     */
    override fun onSendStatus(contactItem: BaseContactListItem, context: ContactEntry, index: Int) {
        val fragment = fragment
        if (fragment != null && CompatUtils.isFragmentAlive(fragment)) {
            val isSingleItemSelection = params.position == 1
            // Ordinal 0 opens the item, 1 manages a blocked contact, 2 acts on a whole contact,
            // and 3 acts on one contact point.
            when (params.type.ordinal) {
                0 -> onMessageRead(contactItem)
                1 -> {
                    if (!ContactItemTypes.isFavorite(contactItem)) {
                        UiLog.d(TAG, "startManageBlockedContactAction", "Ignoring since contact was not blocked")
                        return
                    }
                    val canEditBlockedContact: Boolean
                    // A URI comes from a chatbot item's own URI or from a holder's source contact
                    // point. Other item kinds give null.
                    val uri: URI? = when (contactItem) {
                        is ChatbotContactItem -> {
                            contactItem.uri
                        }
                        is Holder -> {
                            ContactsUriCache.uriForContactPoint(contactItem.source)
                        }
                        else -> null
                    }
                    // The URI check is used only when the item's isAvailable2 agrees with the
                    // blacklist state for that URI. Otherwise the decision is made from the
                    // contact looked up by the item's timestamp, which needs a BaseContactItem2.
                    if (uri != null && contactItem is AvailabilityChecker
                            && contactItem.isAvailable2() == (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                        canEditBlockedContact = BlockNumberHelper.canBlock(uri, null)
                    } else {
                        val contact = ContactManager.getInstance().getContactById((contactItem as BaseContactItem2).timestamp)
                        if (contact == null) {
                            UiLog.w(TAG, "startManageBlockedContactAction", "Ignoring since item does not have any contact point or contact associated")
                            return
                        }
                        canEditBlockedContact = BlockNumberHelper.canBlockContact(contact)
                    }
                    // In this branch, an editable result only creates the analytics event and
                    // requires the analytics manager. requireNonNull throws if getInstance returns
                    // null.
                    if (canEditBlockedContact) {
                        AnalyticsEvents.createEvent("manage-blocked-number")
                        Objects.requireNonNull(AnalyticsManager.getInstance())
                    }
                }
                2 -> {
                    // Single selection loads the contact into a ContactListActionCallback.
                    // Multiple selection uses a ContactActionCallback that also carries the row
                    // index.
                    if (isSingleItemSelection) {
                        if (!ContactItemTypes.isSection(contactItem)) {
                            UiLog.w(TAG, "startContactAction", "Unexpected contact item type")
                            return
                        }
                        loadContact(contactItem as BaseContactItem2, ContactListActionCallback(this))
                    } else {
                        if (!ContactItemTypes.isSection(contactItem)) {
                            UiLog.w(TAG, "startMultiContactAction", "Unexpected contact item type")
                            return
                        }
                        loadContact(contactItem as BaseContactItem2, ContactActionCallback(this, index))
                    }
                }
                3 -> { // Contact point action
                    if (isSingleItemSelection) {
                        if (!ContactItemTypes.isSelectable(contactItem)) {
                            UiLog.w(TAG, "startContactPointAction", "Unexpected contact item type")
                            return
                        }
                        var contactPoint: ParameterItem? = null
                        // A phone item uses its number. An email item uses its address, and in the
                        // RCS context it is always reported as clicked rather than picked. A
                        // suggestion item uses the first number of the user's own contact.
                        if (ContactItemTypes.isPhoneItem(contactItem)) {
                            val number = (contactItem as ContactPointItem).contactPoint as PhoneNumber
                            contactPoint = number
                            // In the RCS context, numbers without capability go to
                            // onContactPointClicked and are not picked.
                            if (context == ContactEntry.RCS) {
                                if (!number.isNumberWithCapability()) {
                                    callback.onContactPointClicked(contactPoint)
                                    return
                                }
                            }
                        } else if (ContactItemTypes.isEmailItem(contactItem)) {
                            val email = (contactItem as ContactPointItem).contactPoint as Email
                            contactPoint = email
                            if (context == ContactEntry.RCS) {
                                callback.onContactPointClicked(contactPoint)
                                return
                            }
                        } else if (ContactItemTypes.isSuggestionItem(contactItem)) {
                            val useContact = unnamed.getMyContact()
                            if (useContact.phoneCount() > 0) {
                                contactPoint = useContact.numbers[0]
                            }
                        }
                        // This is reached when the suggestion contact has no numbers or the item
                        // is none of the three kinds.
                        if (contactPoint == null) {
                            UiLog.w(TAG, "startContactPointAction", "Contact point does not exist")
                            return
                        }
                        pickContactPoint(contactPoint)
                    } else { // Multiple contacts selection
                        startMultiContactPointAction(contactItem, context, index)
                    }
                }
            }
        }
    }

    override fun onMessageRead(contactItem: BaseContactListItem) {
        if (contactItem is EmptyNameItem) {
            // For an EmptyNameItem the tab ordinal decides: 2 opens the blocked-contacts screen, 1
            // opens the chatbot store, and any other value does nothing.
            val contactTab = EnumValues.previousOrdinal(params.itemMode)
            when (contactTab) {
                2 -> {
                    val manageIntent: Intent = SharedHelperHolder.getHelper().createManageBlockedIntent(fragment!!.requireActivity())
                    val baseFragment: BaseFragment? = fragment
                    if (baseFragment != null) {
                        val hostActivity = baseFragment.activity
                        // The non-null assertion on hostActivity is reached only after the
                        // liveness check passes. A failed start posts the failure message to the
                        // UI thread.
                        if (!CompatUtils.isActivityAlive(hostActivity) || !AppUtils.safeStartActivity(hostActivity!!, manageIntent)) {
                            fragment?.runOnUiThread(ControlRunnable(this, R.string.message_opening_manage_blocked_screen_failed, false))
                        }
                    }
                }
                1 -> {
                    var tagStr = "MY_BOTS"
                    // The config key resolves to a CatalogueType, with BASE_CATALOGUE as the
                    // default, and that type picks the tab tag. An unexpected value is logged and
                    // the tag stays "MY_BOTS".
                    val chatbotTab = AppUtils.enumValueOrDefault(CatalogueType::class.java, "MY_BOTS", CatalogueType.BASE_CATALOGUE)
                    when (chatbotTab) {
                        CatalogueType.BASE_CATALOGUE -> tagStr = "sg.caltevia.tpg4gvoiceSTORE_BASE_CATALOGUE_TAB_TAG"
                        CatalogueType.MY_BOTS -> tagStr = "sg.caltevia.tpg4gvoiceCHATBOT_STORE_MY_BOTS_TAB_TAG"
                        else -> UiLog.logException(IllegalStateException("getChatbotShowInContactTabFromAppConfig. Unexpected value: $chatbotTab"))
                    }
                    val browseBotsIntent: Intent = SharedHelperHolder.getHelper().createStoreIntent(fragment!!.requireActivity())
                    browseBotsIntent.putExtra("sg.caltevia.tpg4gvoice.intent.action.ACTION_GO_TO_TAB", tagStr)
                    fragment!!.startActivity(browseBotsIntent)
                    return
                }
            }
            return
        }
        if (!ContactItemTypes.isSection(contactItem)) {
            UiLog.w(TAG, "startAddressBookAction", "Unexpected contact item")
            return
        }
        // A pinned contact item opens the pinned-contacts screen instead of a profile.
        if (contactItem is BaseContactItem2 && contactItem.pinned) {
            AnalyticsEvents.trackScreen("contacts-list")
            Objects.requireNonNull(AnalyticsManager.getInstance())
            val pinnedContactsIntent = SharedHelperHolder.getHelper().createPinnedContactsIntent(fragment!!.activity)
            fragment!!.startActivity(pinnedContactsIntent)
            return
        }
        // Other section items load their contact and open its profile. A missing contact is only
        // logged.
        loadContact(contactItem as BaseContactItem2, object : ContactCallback() {
            override fun onContactLoaded(contact: Contact3?) {
                if (contact == null) {
                    UiLog.w(TAG, "startAddressBookAction.doRun", "Contact does not exist")
                    return
                }
                unnamed.openContactProfile(fragment!!.requireContext(), contact.id, true)
            }
        })
    }

    /**
     * Needs a ChatbotContactItem. It opens the chat for the bot's URI and finishes the host
     * activity, and returns silently when the fragment has no activity.
     */
    override fun onMessageDeleted(item: BaseContactListItem) {
        AnalyticsEvents.trackChatOpened(1, "bots")
        Objects.requireNonNull(AnalyticsManager.getInstance())
        val activity = fragment!!.activity as BaseActivity? ?: return
        val uri = (item as ChatbotContactItem).uri
        val intent: Intent = SharedHelperHolder.getHelper().createChatIntent(activity, uri)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * The steps run in a fixed order. An unresolvable point is ignored, a blocked point goes to
     * unblock confirmation, a file-transfer filter shows a snackbar, and otherwise details are
     * requested.
     */
    fun pickContactPoint(contactPoint: ParameterItem) {
        val contactPointUri = ContactsUriCache.uriForContactPoint(contactPoint)
        if (contactPointUri == null) {
            UiLog.w(TAG, "pickContactPoint", "Trying to pick an invalid contact point, ignoring..")
            return
        }
        val capFilter = params.capability
        // A blocked point is offered for unblocking first; the unblock's result then owns the rest
        // of the pick.
        if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(contactPointUri)) {
            BlockedPeerHelper.confirmUnblock(contactPointUri, UriResultCallback(this, contactPointUri, contactPoint))
            return
        }
        // With a file-transfer filter, the pick ends with a snackbar and onContactPointDetailRequested is
        // not called.
        if (capFilter == Capability.FILE_TRANSFER) { // FileTransfer
            val uris = ArrayList<URI>()
            uris.add(contactPointUri)
            // Needs the fragment and its view to be non-null.
            Snackbar.make(fragment!!.view!!, R.string.alert_couldnt_access_files, BaseTransientBottomBar.LENGTH_SHORT).show()
            return
        }
        callback.onContactPointDetailRequested(contactPoint)
    }

    /**
     * Suggestion items resolve to the user's own contact. Other items are looked up by id from
     * their timestamp.
     */
    fun loadContact(contactItem: BaseContactItem2, callback: ContactCallback) {
        var contact: Contact3?
        if (ContactItemTypes.isSuggestionItem(contactItem)) {
            contact = unnamed.getMyContact()
        } else {
            contact = ContactManager.getInstance().getContactById(contactItem.timestamp)
        }
        // A ContactRequest is not yet loaded, so the callback fires later through observeChanges.
        // Otherwise it runs at once, possibly with a null contact.
        if (contact is ContactRequest) {
            ContactManager.getInstance().observeChanges(contact, SwitchableCallback(this@GenericContactListActionReceiver, callback))
        } else {
            callback.contact = contact
            callback.onContactLoaded(contact)
        }
    }

    /**
     * This is the multi-selection version of the contact-point action, and it ends by toggling the
     * point at index. For numbers, the block check comes before the RCS capability check. For
     * emails, the RCS check comes first. An unresolvable URI returns without logging.
     */
    fun startMultiContactPointAction(contactItem: BaseContactListItem, context: ContactEntry, index: Int) {
        if (!ContactItemTypes.isSelectable(contactItem)) {
            UiLog.w(TAG, "startMultiContactPointAction", "Unexpected contact item type")
            return
        }
        var contactPoint: ParameterItem? = null
        if (ContactItemTypes.isPhoneItem(contactItem)) {
            val number = (contactItem as ContactPointItem).contactPoint as PhoneNumber
            contactPoint = number
            val numberUri = ContactsUriCache.uriForPhoneNumber(number) ?: return
            if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(numberUri)) {
                // The unblock callback receives the item, context and index so the toggle can
                // resume after the user answers.
                BlockedPeerHelper.confirmUnblock(numberUri, CapabilitiesRequestCallback(this, numberUri, contactItem, context, index))
                return
            }
            if (context == ContactEntry.RCS) {
                if (!number.isNumberWithCapability()) {
                    callback.onContactPointClicked(contactPoint)
                    return
                }
            }
        } else if (ContactItemTypes.isEmailItem(contactItem)) {
            val email = (contactItem as ContactPointItem).contactPoint as Email
            contactPoint = email
            val emailUri = ContactsUriCache.uriForEmail(email) ?: return
            if (context == ContactEntry.RCS) {
                callback.onContactPointClicked(contactPoint)
                return
            }
            if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(emailUri)) {
                BlockedPeerHelper.confirmUnblock(emailUri, ContactPointCallback(this, contactItem, context, index))
                return
            }
        } else if (ContactItemTypes.isSuggestionItem(contactItem)) {
            val useContact = unnamed.getMyContact()
            // If the own contact is missing or has no numbers, the point stays null and only a
            // warning is logged.
            if (useContact != null && useContact.phoneCount() > 0) {
                contactPoint = useContact.numbers[0]
            }
        }
        if (contactPoint == null) {
            UiLog.w(TAG, "startMultiContactPointAction", "Contact Point does not exist")
            return
        }
        callback.onContactPointToggled(index, contactPoint)
    }

    companion object {
        private const val TAG = "GenericContactListActionReceiver"
    }
}
