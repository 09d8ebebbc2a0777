package unnamed

/**
 * This class represents the current state of contact selection. It can be one of:
 * 1. No contact selection: [Idle].
 * 2. Starting contact selection: [SingleContact] or [SelectedContacts].
 * 3. Cancellation:  [Cancelled]
 * 4. New Call confirmation: [Confirmed]
 * 5. The contacts can't be read: [AccessDenied]; they can again: [Ready].
 */
sealed class ContactSelectionState {
    object Idle: ContactSelectionState()

    class SingleContact(val contactPoint: PhoneNumber) : ContactSelectionState()

    /**
     * Several contacts picked together; being a Set, the same item is held only once.
     */
    class SelectedContacts(val selectedContactPoints: Set<ParameterItem>) : ContactSelectionState()

    object Cancelled : ContactSelectionState()

    object Confirmed : ContactSelectionState()

    object AccessDenied : ContactSelectionState()

    object Ready : ContactSelectionState()
}
