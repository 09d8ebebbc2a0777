package unnamed;

import android.view.View;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

/**
 * A call-log row for a group call: the peer is the conference, which has no number to show under
 * the title.
 */
public class GroupCallLogEntry extends CallLogCallEntry {

    public GroupCallLogEntry(CallsLogFragment fragment, HistoryEntry entry) {
        super(fragment, entry);
        this.tag = "CallEntryGroupCall";
    }

    @Override
    public void bindSubtitle(Contact3 contact, FontTextView subtitleView) {
        subtitleView.setVisibility(View.GONE);
    }
}
