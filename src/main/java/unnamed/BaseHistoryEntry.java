package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.Date;

/**
 * An entry of a history list: its id, its date and the type of view that shows it.
 */
public abstract class BaseHistoryEntry {

    public HistoryID historyId;

    public Date date;

    /**
     * The view type of the entry in its list.
     */
    public abstract int getType();
}
