package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.HashSet;
import java.util.Set;

/**
 * The chat entries to show as selected (UiActionTask kind 16 hands it to SelectionActionTask).
 */
public final class ChatSelection {

    public final Set<HistoryID> ids;

    public ChatSelection(Set<HistoryID> ids) {
        this.ids = new HashSet<>(ids);
    }
}
