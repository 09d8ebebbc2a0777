/*
 * Reacts to each ContactSelectionState on behalf of one ContactsListFragment: a confirmed or
 * cancelled selection adds or removes an announcement, an idle state shows a Snackbar, and the two
 * contact states open a dialog through unnamed.showDialog. The handler keeps no state of its own
 * and reads the fragment's listData, view and context anew on every call.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable

import com.google.android.material.snackbar.Snackbar

import java.util.ArrayList

import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Handles the contact selection events raised for a [ContactsListFragment].
 */
class ContactsListEventHandler(val contactsFragment: ContactsListFragment) :
    Function1<ContactSelectionState, Unit> {

    override fun invoke(contactSelectionState: ContactSelectionState) {
        when (contactSelectionState) {
            // A confirmed selection queues the default policy notification only when
            // showAnnouncements is set; otherwise nothing happens.
            ContactSelectionState.Confirmed -> if (contactsFragment.showAnnouncements) {
                contactsFragment.announcementController.addToQueue(PolicyNotificationFactory.createDefaultNotification())
            }
            // Cancelling removes the queued announcements of the given type.
            ContactSelectionState.Cancelled -> contactsFragment.announcementController.removeByType(
                1048576
            )
            // Runs only when the fragment has a view. The description resource is formatted with
            // listData.position as its single argument; resource id 0 or a missing context gives
            // null text, and null or empty text falls back to the fixed Snackbar resource.
            ContactSelectionState.Idle -> contactsFragment.view?.let { view ->
                val stringResId = contactsFragment.listData.descriptionRes
                val listData = contactsFragment.listData
                val args: Array<out Any?> = arrayOf<Any?>(listData.position)
                val text = contactsFragment.context?.run {
                    when (stringResId) {
                        0 -> null
                        else -> getString(stringResId, *args)
                    }
                }
                when {
                    text.isNullOrEmpty() -> Snackbar.make(
                        view,
                        2131886858,
                        Snackbar.LENGTH_LONG
                    ).show()
                    else -> Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
                }
            }
            is ContactSelectionState.SingleContact -> {
                val dialogArgs = BundleParcel(Bundle())
                val dialogExtras = BundleParcel(Bundle())
                val actions = ArrayList<DialogAction>()
                val options = ArrayList<DialogOption>()
                // The no-capabilities dialog always carries this neutral action, added before any
                // positive one.
                val neutralAction = DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
                    .setTitleRes(2131886962)
                actions.add(neutralAction.build())
                val dialog = WmcDialog(
                    "sg.caltevia.tpg4gvoice.CONTACT_NO_CAPABILITIES", true, true, false,
                    2131887542.toString(), 2131886864.toString(), false,
                    actions, options, dialogArgs, dialogExtras, null, null
                )
                // The positive action is added only when toUri maps the contact point to a URI,
                // which travels in the action data under the URI key; a null result leaves just
                // the neutral action.
                unnamed.toUri(contactSelectionState.contactPoint)?.let { uri ->
                    val actionData = BundleParcel(Bundle())
                    actionData.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
                    val positiveAction =
                        DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
                    positiveAction.setTitleRes(2131888205)
                    positiveAction.setData(actionData)
                    dialog.addAction(positiveAction)
                }
                unnamed.showDialog(contactsFragment, dialog)
            }
            is ContactSelectionState.SelectedContacts -> {
                val contactPoints = contactSelectionState.selectedContactPoints
                // GROUP_CHAT selects one title and message pair; any other capability gets the
                // other pair.
                val (title, message) = contactsFragment.listData.capability.takeIf {
                    it == Capability.GROUP_CHAT
                }?.run {
                    Pair(2131887287, 2131887288)
                } ?: Pair(2131886359, 2131886360)
                val contactPointsData = BundleParcel(Bundle())
                // The selected contact points go into the positive action's data as a parcelable
                // array under CONTACT_POINT_LIST, so the action carries the selection with it.
                val parcelables: Array<Parcelable> = contactPoints.toTypedArray()
                contactPointsData.bundle.putParcelableArray(
                    "sg.caltevia.tpg4gvoice.CONTACT_POINT_LIST", parcelables
                )
                val dialogArgs = BundleParcel(Bundle())
                val dialogExtras = BundleParcel(Bundle())
                val actions = ArrayList<DialogAction>()
                val options = ArrayList<DialogOption>()
                val negativeAction = DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")
                    .setTitleRes(2131886941)
                actions.add(negativeAction.build())
                val positiveAction =
                    DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
                positiveAction.setTitleRes(2131886953)
                positiveAction.setData(contactPointsData)
                // Actions are added negative first, then positive, and the dialog is built with
                // that list.
                actions.add(positiveAction.build())
                unnamed.showDialog(
                    contactsFragment,
                    WmcDialog(
                        "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_EMPTY_SUBJECT", true, true, false,
                        title.toString(), message.toString(), false,
                        actions, options, dialogArgs, dialogExtras, null, null
                    )
                )
            }
            // The contacts-access states need no action here (Kotlin requires every state of the
            // sealed class).
            ContactSelectionState.AccessDenied, ContactSelectionState.Ready -> {}
        }
    }
}
