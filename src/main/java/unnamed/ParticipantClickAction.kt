package unnamed

/**
 * Passes the participant at the clicked position to the adapter's listener, if one is set.
 */
internal class ParticipantClickAction(private val delegate: ParticipantsAdapter) : ((Int, Int) -> Unit) {
  /**
   * Only position is used; it must be within participants' bounds.
   */
  override fun invoke(position: Int, index: Int) {
    delegate.listener?.also {
      it.onParticipantClick(delegate.participants[position])
    }
  }
}
