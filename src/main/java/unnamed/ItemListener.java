package unnamed;

import androidx.annotation.UiThread;

public interface ItemListener {
    /**
     * Must be called on the UI thread.
     */
    @UiThread
    void showAnnouncement(@NonNull2 AnnouncementParams params);

    /**
     * May return null.
     */
    @Nullable2
    InteractionOverlay getInteractionOverlay();

    int getItemType();

    void handleAnnouncement(@NonNull2 AnnouncementParams params);
}
