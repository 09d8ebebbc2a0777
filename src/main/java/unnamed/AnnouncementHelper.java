/*
 * Adds the announcement parameters to the controller's queue, lets the state machine reset itself
 * based on that result, then applies the given announcement flags.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.announcements.AnnouncementController;

public final class AnnouncementHelper {
    public static void applyAnnouncement(final AnnouncementController announcementController, final AnnouncementParams announcementParams, final ConnectivityStateMachine connectivityStateActor, final int announcementFlags) {
        connectivityStateActor.resetStateIfInactive(announcementController.addToQueue(announcementParams));
        connectivityStateActor.updateAnnouncementFlags(announcementFlags);
    }
}
