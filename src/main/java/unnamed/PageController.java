package unnamed;

import androidx.annotation.Nullable;

/**
 * Exposes a page's optional model snapshot and whether the page is ready.
 */
public interface PageController {

    @Nullable
    EnabledSnapshot getModel();

    boolean isReady();
}
