package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.List;

public final class HistoryItem3 {
    @androidx.annotation.NonNull
    public URI sourceUri;
    @androidx.annotation.NonNull
    public URI targetUri;
    public boolean isPending;
    /**
     * Whether the chatbot message the chips come from is incoming; an entry of the other direction
     * is the user's answer.
     */
    public boolean direction;
    @androidx.annotation.NonNull
    public List<PriorityProvider> participants;
    /**
     * The only reference field here that may be null.
     */
    @androidx.annotation.Nullable
    public HistoryID historyId;
}
