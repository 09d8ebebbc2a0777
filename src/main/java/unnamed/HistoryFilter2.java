package unnamed;

/**
 * History type.
 */
public enum HistoryFilter2 {
    /**
     * All items.
     */
    ALL,

    RCS,

    LAST_SEEN_PAGE
}
