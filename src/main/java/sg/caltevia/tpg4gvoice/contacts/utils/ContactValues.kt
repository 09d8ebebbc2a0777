package sg.caltevia.tpg4gvoice.contacts.utils

/**
 * Value types of the contact lists.
 */
object ContactValues {

    /**
     * The header a contact list ends with: none, the contacts reached by SMS, the contacts
     * reached by RCS and SMS, or the no-contacts-found message.
     */
    enum class ContactsListMessageState {
        NONE,
        IN_SMS,
        NOT_FOUND,
        IN_RCS
    }
}
