package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FTSMatch;
import com.dortatra.wcl.HistoryChatListEntry;

/**
 * A conversation found by a chat list search. The flags tell what matched (16 the contact, 8 the
 * group subject, 4 a participant, 1 a message text) and order the results: a higher value first.
 */
public class PrioritizedChat {
    @NonNull
    public HistoryChatListEntry entry;
    public int flags;
    /** The message text match, with its snippet; null when only the name matched. */
    @Nullable
    public FTSMatch match;

    public PrioritizedChat(@NonNull HistoryChatListEntry entry, int flags, @Nullable FTSMatch match) {
        this.entry = entry;
        this.flags = flags;
        this.match = match;
    }

    @Override
    public String toString() {
        return "PrioritizedChat [uri=" + entry.getURI() + ", flags=" + flags + ", match=" + match + "]";
    }
}
