/*
 * Timer task that, when run, makes its MmsCache owner reload the MMS for the stored history ID's
 * entry.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.TimerTask;

public class HistoryEntryTask extends TimerTask {

    public final MmsCache owner;
    public final HistoryID historyId;

    public HistoryEntryTask(final MmsCache owner, final HistoryID historyId) {
        this.owner = owner;
        this.historyId = historyId;
    }

    @Override
    public void run() {
        owner.reloadMms(historyId.getEntryId());
    }

}
