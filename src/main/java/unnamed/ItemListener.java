package unnamed;

import androidx.annotation.UiThread;

public interface ItemListener {
    /**
     * Must be called on the UI thread.
     */
    @UiThread
    void onAnnouncementAction(@androidx.annotation.NonNull AnnouncementParams params);

    /**
     * May return null.
     */
    @androidx.annotation.Nullable
    InteractionOverlay getInteractionOverlay();

    /**
     * The announcement types (flags of AnnouncementParams.id) this consumer shows.
     */
    int getAvailableAnnouncementTypes();

    void onAnnouncementDismissed(@androidx.annotation.NonNull AnnouncementParams params);
}
