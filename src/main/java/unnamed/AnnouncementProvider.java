package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.announcements.AnnouncementController;

/**
 * A source of announcements (ConnectivityStateMachine): the controller it is registered at
 * attaches itself, and starts, pauses and stops it with its lifecycle.
 */
public interface AnnouncementProvider {

    void setAnnouncementController(@NonNull AnnouncementController controller);

    void start();

    void pause();

    void stop();
}
