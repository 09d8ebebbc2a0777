package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

/**
 * Shared callbacks for history API calls whose result the caller does not act on.
 */
public final class CppConstants {

    /**
     * For entries deleted from this device only. The screens learn about the removal through the
     * history change events, so the result is only logged.
     */
    public static final HistoryAPI.DeleteHistoryCallback DELETE_LOCALLY =
            success -> UiLog.debug("CppConstants", "deleteLocally", "success=" + success);

    private CppConstants() {
    }
}
