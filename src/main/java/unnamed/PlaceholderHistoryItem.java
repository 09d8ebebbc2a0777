/*
 * History entry of fixed type 17, with id -1 and the marker hash, dated at millisecond 0.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.Date;

public class PlaceholderHistoryItem extends BaseHistoryEntry {
    public PlaceholderHistoryItem() {
        super();
        this.historyId = new HistoryID(-1, ConstantsHolder.MARKER_HASH);
        this.date = new Date(0);
    }

    @Override
    public int getType() {
        return 17;
    }
}
