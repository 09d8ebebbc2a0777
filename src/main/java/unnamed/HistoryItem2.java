package unnamed;

import com.dortatra.wcl.HistoryID;

/**
 * The last row of the media exchange list (view type 17): binding it loads the next page of
 * history. It is found and removed by its fixed id (-1, HEADER_TYPE).
 */
public class HistoryItem2 extends HistoryEntry2 {

    public static final int HEADER_TYPE = 17;

    public HistoryItem2() {
        this.historyId = new HistoryID(-1, HEADER_TYPE);
    }

    @Override
    public int getViewType() {
        return HEADER_TYPE;
    }
}
