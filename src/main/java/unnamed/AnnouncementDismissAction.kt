package unnamed

import sg.caltevia.tpg4gvoice.announcements.AnnouncementController

/**
 * Forwards an announcement event to the controller's consumer when invoked.
 *
 * @property controller [AnnouncementController] whose consumer receives the event.
 * @property event [AnnouncementParams] passed to the consumer.
 */
class AnnouncementDismissAction(
    val controller: AnnouncementController,
    val event: AnnouncementParams
) : () -> Unit {

    /**
     * controller.consumer is read at call time, so a consumer set after construction still
     * receives the event.
     */
    override fun invoke() {
        controller.consumer.onAnnouncementDismissed(event)
    }
}
