package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

/**
 * The enriched calling module (call composer, post-call notes, shared sketch and map), as
 * SharedInstanceHolder2 hands it out; EnrichedCallManager implements it. The post-call screen
 * sends its note through it; other callers use EnrichedCallManager's members.
 */
public interface EnrichedCallController {

    /** Sends the post-call text note to the peer of the ended call. */
    void sendTextMessage(@NonNull URI uri, @NonNull CharSequence text);

    /** Sends the post-call voice note recorded at filePath to the peer of the ended call. */
    void sendVoiceNote(@NonNull URI uri, @Nullable String filePath);
}
