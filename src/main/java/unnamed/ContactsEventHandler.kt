/*
 * Asks the contacts list adapter to redraw only the avatar part of rows matched by an incoming
 * event. Each branch walks the contacts store's current list and passes each matching row's index
 * to safeNotifyItemChanged, so indices are positions in that list.
 */
package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactListDiffer
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

class ContactsEventHandler(private val contactsListFragment: ContactsListFragment): (BaseContactItem) -> Unit {

    override fun invoke(event: BaseContactItem) {
        // AVATAR is the only payload used by every branch, sent as a one-element list.
        var payload = ContactListDiffer.ChangeField.AVATAR

        when (event){
            is IdEvent -> {
                var contactId = event.value
                var dispatchTo = contactsListFragment.adapter
                // Every row of type BaseContactItem2 whose timestamp equals the event value is
                // notified, not just the first match.
                contactsListFragment.contactsStore.currentList.items.forEachIndexed {index, item ->
                    if ( item is BaseContactItem2 && item.timestamp == contactId) dispatchTo.safeNotifyItemChanged(index, listOf(payload))
                }
            }
            is ContactPointEvent -> {
                var contactPoint = event.contactPoint
                var dispatchTo = contactsListFragment.adapter
                contactsListFragment.contactsStore.currentList.items.forEachIndexed {index, item ->
                    if ( item  is ContactPointItem) {
                        // Hidden contact-point rows are skipped even when their contact point is
                        // equal.
                        if (!item.hidden && unnamed.areContactPointsEqual(item.contactPoint, contactPoint)) {
                            dispatchTo.safeNotifyItemChanged(index, listOf(payload))
                        }
                    }
                }
            }
            // RefreshEvent is matched as a single object and notifies every row, whatever its
            // type.
            RefreshEvent -> {
                var dispatchTo = contactsListFragment.adapter
                contactsListFragment.contactsStore.currentList.items.forEachIndexed {index, _ ->
                    dispatchTo.safeNotifyItemChanged(index, listOf(payload))
                }
            }
        }
    }
}
