package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

/**
 * Conversation values shared by the message items.
 */
public final class ConversationUtils {

    /**
     * The sender colour palette (the theme's base_message_item_int_array), sorted. Loaded and
     * sorted by BaseMessageItem.applyMaskForUri on first use; null until then.
     */
    @Nullable
    public static int[] avatarColors;

    private ConversationUtils() {
    }

    /**
     * Whether message items show the technology/SIM status of a message
     * (BaseMessageItem.isDisplayableGroupTarget). That status names the SIM the message went
     * through, so it is shown only while the device has a ready SIM.
     */
    public static boolean isCallStatusEnabled() {
        return SimCardUtils.getReadySimCount() > 0;
    }

    /**
     * The conversation a peer's URI stands for (ConversationId's own form of the URI), e.g. to
     * ask PinnedHistoryTracker whether it is pinned.
     */
    @NonNull
    public static ConversationId toConversationId(@NonNull URI uri) {
        return new ConversationId(uri);
    }
}
