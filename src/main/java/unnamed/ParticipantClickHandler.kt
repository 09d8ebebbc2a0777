package unnamed

/**
 * The listener OngoingCallActionsFragment gives the participants list ([CallListAdapter]); the
 * adapter's listener interface has no callbacks.
 */
class ParticipantClickHandler(val owner: OngoingCallActionsFragment) : CallListAdapter.CallListListener
