package unnamed

import sg.caltevia.tpg4gvoice.R

/**
 * View ids of the contacts list's floating action buttons (the FAB id of the container's params).
 */
object CustomFabValues {

    /** Adds a contact to the blocked list (blocked contacts list). */
    @JvmField
    val FAB_ADD_BLOCKED = R.id.fab_add_blocked

    /** Adds a contact to the address book (address book list). */
    @JvmField
    val FAB_ADD_CONTACT = R.id.fab_add_contact
}
