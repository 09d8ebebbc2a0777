package unnamed

import sg.caltevia.tpg4gvoice.announcements.AnnouncementController

/**
 * Shows the announcement the controller picked: the consumer's overlay binds it, and a tap on an
 * interactive one is handed to the consumer's onAnnouncementAction. Posted on the controller's UI
 * handler; a consumer without an overlay shows nothing.
 */
class AnnouncementTask(
    private val announcement: AnnouncementParams,
    private val controller: AnnouncementController
) : Runnable {

    override fun run() {
        val consumer = controller.consumer
        val overlay = consumer.getInteractionOverlay() ?: return
        overlay.bindState(announcement)
        if (announcement.hasInteraction) {
            overlay.setInteractionCallback { consumer.onAnnouncementAction(announcement) }
        }
    }
}
