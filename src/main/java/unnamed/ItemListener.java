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
    /** Whether this screen shows the overlay of that id itself. None by default. */
    default boolean isSupportedOverlay(@androidx.annotation.NonNull String overlayId) {
        return false;
    }

    /** An overlay of this screen was dismissed with that payload. Nothing to do by default. */
    default void onOverlayDismissed(@androidx.annotation.NonNull BundleParcel actionPayload) {
    }

    /** An event about one chat item. Nothing to do by default. */
    default void onChatItemEvent(ChatItemEvent event) {
    }

    /** The screen's toggle changed. Nothing to do by default. */
    default void onToggled(boolean enabled) {
    }

    /** A change of a chat list entry (the old and new holders). Nothing to do by default. */
    default void onChatListEvent(@androidx.annotation.NonNull OptionalPair event) {
    }

    /** A background update, on a worker thread. Nothing to do by default. */
    @androidx.annotation.WorkerThread
    default void onBackgroundUpdate() {
    }
}
