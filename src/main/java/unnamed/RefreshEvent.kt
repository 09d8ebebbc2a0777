package unnamed

/**
 * Asks the contact list to refresh every item (ContactsEventHandler notifies each position).
 */
object RefreshEvent : BaseContactItem()
