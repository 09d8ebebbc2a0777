package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * Interface to provide conversation id resolution
 */
public interface ConversationIdResolver {
    /**
     * Resolve conversation index for a given conversation identifier
     */
    @AnyThread
    int resolveThreadIndex(@NonNull ConversationId id);
}
