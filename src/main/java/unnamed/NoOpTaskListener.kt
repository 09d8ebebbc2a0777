package unnamed

/**
 * Ignores sleep and wakeup, reports content 0 and no overlay.
 */
class NoOpTaskListener() : ItemListener {
    override val content: Int
        get() = 0

    override fun sleep(params: AnnouncementParams) {
        // do nothing
    }

    override fun wakeup(params: AnnouncementParams) {
        // do nothing
    }

    override val interactionOverlay: InteractionOverlay?
        get() = null
}
