package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.List;

public final class HistoryItem3 {
    @NonNull2
    public URI sourceUri;
    @NonNull2
    public URI targetUri;
    public boolean isPending;
    @NonNull2
    public List<PriorityProvider> participants;
    /**
     * The only reference field here that may be null.
     */
    @Nullable2
    public HistoryID historyId;
}
