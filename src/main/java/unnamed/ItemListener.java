package unnamed;

import androidx.annotation.UiThread;

public interface ItemListener {
    /**
     * Must be called on the UI thread.
     */
    @UiThread
    void showAnnouncement(@androidx.annotation.NonNull AnnouncementParams params);

    /**
     * May return null.
     */
    @androidx.annotation.Nullable
    InteractionOverlay getInteractionOverlay();

    int getItemType();

    void handleAnnouncement(@androidx.annotation.NonNull AnnouncementParams params);
}
