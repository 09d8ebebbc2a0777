package unnamed

/**
 * Ignores announcement actions and dismissals, accepts no announcement type and has no overlay.
 */
class NoOpTaskListener() : ItemListener {
    override fun getAvailableAnnouncementTypes(): Int = 0

    override fun onAnnouncementDismissed(params: AnnouncementParams) {
        // do nothing
    }

    override fun onAnnouncementAction(params: AnnouncementParams) {
        // do nothing
    }

    override fun getInteractionOverlay(): InteractionOverlay? = null
}
