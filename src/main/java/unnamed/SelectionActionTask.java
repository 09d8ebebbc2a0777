package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Makes the chat's selected entries those of the selection and redraws the rows whose state changed.
 */
public final class SelectionActionTask implements Runnable {

    private final BaseChatFragment fragment;

    private final ChatSelection selection;

    public SelectionActionTask(BaseChatFragment fragment, ChatSelection selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    @Override
    public void run() {
        Set<HistoryID> selected = fragment.selectedEntryIds;
        List<HistoryID> changed = new ArrayList<>(selected);
        for (HistoryID id : selection.ids) {
            if (!changed.remove(id)) {
                changed.add(id);
            }
        }
        selected.clear();
        selected.addAll(selection.ids);
        fragment.notifyEntriesChanged(fragment.findEntryPositions(changed));
        fragment.onSelectionChanged();
    }
}
