/*
 * MultiLineLookup implementation that offers no lines: it logs once when built and again on each
 * call, returns an empty list for every line query and null for every URI lookup.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public class DisabledMultiLineManager implements MultiLineLookup {
    public DisabledMultiLineManager() {
        UiLog.debug("MultiLineManagerDisabledImpl", "MultiLineManagerDisabledImpl", "Initializing module");
    }


    /**
     * The filter is ignored, and each call builds a new empty list, so a caller that adds to it
     * affects no other caller.
     */
    @NonNull
    public List<SharedUriItem> getLinesList(@LineType int lineTypeFilter) {
        UiLog.error("MultiLineManagerDisabledImpl", "getLinesList", "get emptyList");
        return new ArrayList<>(0);
    }

    @Nullable
    @Override
    public SharedUriItem findItemByUri(@NonNull URI uri) {
        UiLog.debug("MultiLineManagerDisabledImpl", "getLine", "Not available");
        // Callers must handle null, because no URI resolves to an item here.
        return null;
    }
}
