package unnamed;

/**
 * The history types the media exchange preview loads, computed on first use and kept for the
 * process: one set when opened from a chat, one otherwise (-1 until computed).
 */
public final class HistoryTypeSettings {

    public static final HistoryTypeSettings INSTANCE = new HistoryTypeSettings();

    public int chatHistoryTypes = -1;

    public int historyTypes = -1;

    private HistoryTypeSettings() {
    }
}
